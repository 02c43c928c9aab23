package com.zalritix.videoplus.client.core.view.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.order.OrderSessionBean;
import com.zalritix.videoplus.client.core.bean.pay.PayBean;
import com.zalritix.videoplus.client.core.bean.pay.PhoneCreateResult;
import com.zalritix.videoplus.client.core.contract.pay.PhoneCreateContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.pay.OrderPayPresenter;
import com.zalritix.videoplus.client.core.view.order.ui.OrderBuyFinishActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.TextFormatUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pays an order that already exists (extra "payBean": sequence id, business type, merchant code):
 * loads the order details, offers the pay methods the order allows and runs the chosen one.
 * Phone-bill pay is offered only for orders that need no SMS code.
 */
public class OrderPayActivity extends BaseToolbarActivity implements PhoneCreateContract.PhoneCreateView {

    TextView tvProductName;
    TextView tvPrice;
    CheckedTextView tvAlipay;
    CheckedTextView tvWechat;
    CheckedTextView tvPhone;
    CheckedTextView tvMigu;
    CheckedTextView tvH5;
    Button btnPay;
    private PayBean payBean;
    private OrderDetailsBean orderDetails;
    private OrderPayPresenter presenter;
    private LoadingDialog loadingDialog;
    private int selectedPayMethodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvProductName = (TextView) findViewById(R.id.tv_order_pay_name);
        tvPrice = (TextView) findViewById(R.id.tv_order_pay_price);
        tvAlipay = (CheckedTextView) findViewById(R.id.tv_alipay);
        tvWechat = (CheckedTextView) findViewById(R.id.tv_wechat);
        tvPhone = (CheckedTextView) findViewById(R.id.tv_phone);
        tvMigu = (CheckedTextView) findViewById(R.id.tv_migu);
        tvH5 = (CheckedTextView) findViewById(R.id.tv_h5);
        btnPay = (Button) findViewById(R.id.btn_order_pay);
        setToolbarTitle(getString(R.string.order_pay_desk));
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(this);
        payBean = (PayBean) getIntent().getSerializableExtra("payBean");
        presenter = new OrderPayPresenter(this, this);
        View.OnClickListener methodListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMethod(v);
            }
        };
        for (CheckedTextView method : new CheckedTextView[]{tvAlipay, tvWechat, tvPhone, tvMigu, tvH5}) {
            method.setVisibility(View.GONE);
            method.setOnClickListener(methodListener);
        }
        btnPay.setEnabled(false);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        loadingDialog.show();
        presenter.getOrderDetails(payBean.getSequenceId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /** 1006: the payment finished on another page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent2 event) {
        if (event.type == 1006) {
            finish();
        }
    }

    private void selectPayMethod(View view) {
        selectedPayMethodId = view.getId();
        tvAlipay.setChecked(false);
        tvWechat.setChecked(false);
        tvPhone.setChecked(false);
        tvMigu.setChecked(false);
        tvH5.setChecked(false);
        ((CheckedTextView) view).setChecked(true);
    }

    private Bundle buildOrderBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("businessType", payBean.getBusinessType());
        bundle.putString("orderNo", payBean.getSequenceId());
        bundle.putString("merchantCode", payBean.getMerchantCode());
        bundle.putString("expireNum", orderDetails.getExpireDateDesc());
        bundle.putString("toIndate", TextFormatUtils.addDateOffset(orderDetails.getPpCycleUnit(), orderDetails.getPpCycleNum(), orderDetails.getStartTime()));
        bundle.putString("PpCycleNum", orderDetails.getPpCycleNum());
        return bundle;
    }

    private void pay() {
        if (orderDetails == null || selectedPayMethodId == 0) {
            ToastUtils.showToast(this, getString(R.string.pay_choose_method));
            return;
        }
        Map<String, String> payParams = new HashMap<>();
        payParams.put("sequenceId", payBean.getSequenceId() == null ? "" : payBean.getSequenceId());
        payParams.put("payCode", payBean.getPayCode() == null ? "" : payBean.getPayCode());
        payParams.put("businessType", payBean.getBusinessType() == null ? "" : payBean.getBusinessType());
        payParams.put("productId", orderDetails.getProductId());
        payParams.put("contentId", orderDetails.getContentId());
        switch (selectedPayMethodId) {
            case R.id.tv_alipay:
                loadingDialog.show();
                payParams.put("payType", "ALIPAY");
                presenter.getPayInfo(payParams);
                break;
            case R.id.tv_wechat:
                loadingDialog.show();
                payParams.put("payType", "WEIXIN");
                presenter.getPayInfo(payParams);
                break;
            case R.id.tv_h5:
                loadingDialog.show();
                presenter.getSessionId2(payBean.getSequenceId(), payBean.getMerchantCode(), orderDetails);
                break;
            case R.id.tv_migu:
                Intent miguIntent = new Intent(this, MiguPayActivity.class);
                Bundle bundle = buildOrderBundle();
                bundle.putString("miguPayUrl", Uri.decode(orderDetails.getPayUrl()));
                miguIntent.putExtras(bundle);
                startActivity(miguIntent);
                break;
            case R.id.tv_phone:
                loadingDialog.show();
                UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
                payParams.put("orderNo", payBean.getSequenceId());
                payParams.put("merchantCode", payBean.getMerchantCode());
                payParams.put("totalAmount", orderDetails.getPayPrice());
                payParams.put("productId", orderDetails.getServiceId());
                payParams.put("productName", orderDetails.getProductName());
                payParams.put("contentName", orderDetails.getContentName());
                payParams.put("userId", "");
                payParams.put("custId", orderDetails.getCustId());
                payParams.put("uid", Long.toString(user.getUid()));
                payParams.put("phoneNum", user.getPhoneNo());
                payParams.put("deviceSno", "");
                payParams.put("token", "");
                payParams.put("spToken", "");
                payParams.put("source", "PHONE");
                presenter.createPhonePayOrder(payParams);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOrderDetails(OrderDetailsBean details) {
        loadingDialog.dismiss();
        if (details == null) {
            ToastUtils.showToast(this, getString(R.string.mediaplayer_get_data_error));
            return;
        }
        orderDetails = details;
        tvProductName.setText(details.getProductName());
        tvPrice.setText(getString(R.string.order_money_tag) + " " + TextFormatUtils.centsToYuan(details.getPayPrice()));
        // Pay types come as a "|"-separated list, e.g. "ALIPAY|PHONE".
        String payTypes = details.getPayType() == null ? "" : details.getPayType();
        for (String payType : payTypes.split("\\|")) {
            switch (payType) {
                case "ALIPAY":
                    tvAlipay.setVisibility(View.VISIBLE);
                    break;
                case "WEIXIN":
                    tvWechat.setVisibility(View.VISIBLE);
                    break;
                case "PHONE":
                    tvPhone.setVisibility(View.VISIBLE);
                    break;
                case "MIGU":
                    tvMigu.setVisibility(View.VISIBLE);
                    break;
                case "H5PAY":
                    tvH5.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        btnPay.setEnabled(true);
    }

    @Override
    public void onPayInfoLoaded() {
        loadingDialog.dismiss();
    }

    @Override
    public void onPhoneOrderCreated(PhoneCreateResult result) {
        // "1" needs no SMS code: the bill is charged at once.
        if ("1".equals(result.getIsNeedSmsCode())) {
            presenter.phonePay(result.getLinkId());
        } else {
            loadingDialog.dismiss();
            ToastUtils.showToast(this, getString(R.string.pay_phone_need_code));
        }
    }

    @Override
    public void onPaySuccess() {
        // Alipay reports success from its worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                EventBus.getDefault().post(new MessageEvent2(1006));
                Intent intent = new Intent(OrderPayActivity.this, OrderBuyFinishActivity.class);
                intent.putExtras(buildOrderBundle());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onSessionReady(OrderSessionBean session) {
        loadingDialog.dismiss();
        Intent intent = new Intent(this, H5PayActivity.class);
        Bundle bundle = buildOrderBundle();
        bundle.putString("h5PayUrl", session.getRedirectUrl());
        bundle.putString("sessionId", session.getSessionId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSessionFailed(String error) {
        loadingDialog.dismiss();
        ToastUtils.showToast(this, TextUtils.isEmpty(error) ? "支付跳转失败！！" : error);
    }

    @Override
    public void showTip(String tip) {
        loadingDialog.dismiss();
        ToastUtils.showToast(this, tip);
    }

    @Override
    public void onNetworkError() {
        loadingDialog.dismiss();
        showToast(R.string.mediaplayer_network_unconnect);
    }

    @Override
    public void onError(String error) {
        loadingDialog.dismiss();
        ToastUtils.showToast(this, error);
    }
}
