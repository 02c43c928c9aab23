/*
 * Runs the order-confirmation screen. It shows the current user and the products passed in the
 * intent, requests an order number, then offers the pay methods the order allows and starts
 * payment. Control moves through view callbacks: onCreate calls getOrderNo, startPay creates
 * payManager and requests order details, and onOrderDetails enables the order button and shows the
 * pay methods. Selected product, chosen pay method, payBean, orderDetails and the phone-pay link
 * state are fields shared by the click handlers and those callbacks, and the order button is only
 * made clickable once details have arrived. Finished payments open OrderBuyFinishActivity with a
 * bundle from buildOrderBundle and close this screen.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.order.OrderSessionBean;
import com.zalritix.videoplus.client.core.bean.pay.PayBean;
import com.zalritix.videoplus.client.core.bean.pay.PhoneCreateResult;
import com.zalritix.videoplus.client.core.bean.pay.PhonePayResult;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.contract.order.PayContract;
import com.zalritix.videoplus.client.core.contract.pay.PhoneCreateContract;
import com.zalritix.videoplus.client.core.contract.pay.PhonePayContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.order.PayPresenter;
import com.zalritix.videoplus.client.core.presenter.pay.OrderPayPresenter;
import com.zalritix.videoplus.client.core.presenter.pay.PhonePayPresenter;
import com.zalritix.videoplus.client.core.view.pay.H5PayActivity;
import com.zalritix.videoplus.client.core.view.pay.MiguPayActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.TextFormatUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.CustomDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * Acts as the view for three presenters. PayPresenter gets the order number and does free pay.
 * OrderPayPresenter fetches order details, pay info, the H5 session, and creates and pays phone
 * orders. PhonePayPresenter requests SMS codes and pays with a code.
 */
public class CreateOrderActivity extends BaseToolbarActivity implements PayContract.PayView, PhonePayContract.PhonePayView, PhoneCreateContract.PhoneCreateView {

    static final String TAG = OpenVipActivity.class.getSimpleName();
    @BindView(R.id.activity_create_order_headicon)
    CircleImageView mHeadIcon;//头像
    @BindView(R.id.activity_create_order_nickname)
    TextView mNickname;//昵称
    @BindView(R.id.activity_create_order_phone)
    TextView mPhone;//手机号
    @BindView(R.id.activity_create_order_ticket)
    TextView mTicket;//使用的优惠券
    @BindView(R.id.activity_create_order_ticket_null)
    TextView mTicketNull;//无优惠券可用
    @BindView(R.id.activity_create_order_productlist)
    RecyclerView mProductListLayout;//套餐列表
    @BindView(R.id.activity_create_order_actualPrice)
    TextView mActualPrice;//实付款
    @BindView(R.id.activity_create_order_btn)
    Button mCreateOrderBtn;//下单

    /**
     * SMS code input read when phone pay needs a code.
     */
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_alipay)
    CheckedTextView tvAlipay;
    @BindView(R.id.tv_wechat)
    CheckedTextView tvWechat;
    @BindView(R.id.tv_phone)
    CheckedTextView tvPhone;
    @BindView(R.id.tv_migu)
    CheckedTextView tvMigu;
    @BindView(R.id.tv_h5)
    CheckedTextView tvH5;
    /**
     * Get-code button, disabled while the countdown runs.
     */
    @BindView(R.id.bt_code)
    Button btCode;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_ticket_layout)
    RelativeLayout rlTicketLayout;
    @BindView(R.id.tv_sms_tip)
    TextView tvSmsTip;
    /**
     * Code input row. It is shown only when a phone order needs an SMS code, and hidden when phone
     * pay is over the price limit.
     */
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    /**
     * Loading dialog shown while server calls run; most callbacks dismiss it.
     */
    private LoadingDialog progressDialog;

    /**
     * Created in startPay, so it stays null until the order number has arrived. Every pay call
     * except free pay, paying with a code and requesting a code goes through it.
     */
    OrderPayPresenter payManager;//支付接口
    private PhonePayPresenter smsPresenter;//短信验证

    /**
     * Expiry date of the selected row, copied in onBindViewHolder and sent as toIndate.
     */
    private String expireDate = "";//最新的到期时间
    /**
     * Replaced in onCreate by the intent's productList extra. The adapter and the selection logic
     * read it by position.
     */
    List<AuthenticBean.ProductlistEntity> productList = new ArrayList<>();
    /**
     * The product being ordered: the first product in onCreate, then whichever row the adapter has
     * checked.
     */
    AuthenticBean.ProductlistEntity selectedProduct;
    /**
     * Read once when the activity is constructed. submitPayment uses it for the uid and phone
     * number.
     */
    private UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();

    /**
     * True when the order allows only PHONE. The phone order is then created through the get-code
     * path instead of from the pay-type loop.
     */
    private boolean isPhoneOnly = false;
    /**
     * Result of creating a phone order that needs an SMS code. It is null before that, and reset
     * whenever the screen hands off to another payment or result screen.
     */
    PhoneCreateResult phoneCreateResult = null;
    private PayPresenter orderPresenter;
    /**
     * Order number, business type and merchant code from startPay. submitPayment and the H5
     * session read it.
     */
    private PayBean payBean;

    /**
     * Set in onOrderDetails; the order button is unclickable until then.
     */
    private OrderDetailsBean orderDetails;
    private boolean needSmsCode = false;//为true时无需输入短信验证码
    /**
     * Link id from a phone order created without an SMS code. It is paid through
     * payManager.phonePay after the user confirms.
     */
    private String smsLinkId = "";
    /**
     * View id of the checked pay method, 0 until one is chosen; the order button dispatches on it.
     */
    private int selectedPayMethodId;
    private String fromChannel = "";
    /**
     * Built when the order button is pressed. The MIGU and H5 payments add their own keys before
     * passing it on.
     */
    private Bundle payBundle;

    /**
     * Binds views, creates presenters, fills in the user header and product list, then requests an
     * order number for the first product.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The presenter exists before the request below, whose answer arrives through startPay.
        orderPresenter = new PayPresenter(this);
        // Registered here and unregistered in onDestroy; it receives MessageEvent2 on the main
        // thread.
        EventBus.getDefault().register(this);
        Log.i(TAG, "initView() start");
        setToolbarTitle(getString(R.string.order_buy_info));
        progressDialog = new LoadingDialog(this);
        smsPresenter = new PhonePayPresenter(this);
        // Shadows the userInfo field; only used to fill the avatar, nickname and phone in the
        // header.
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        ImageLoader2.getInstance().loadCircleAvatar(this, userInfo.getFaceImg(), mHeadIcon);
        mNickname.setText(userInfo.getNickName());
        mPhone.setText(userInfo.getPhoneNo());
        fromChannel = getIntent().getStringExtra("fromChannel");
        productList = (List<AuthenticBean.ProductlistEntity>) getIntent().getSerializableExtra("productList");
        mProductListLayout.setLayoutManager(new LinearLayoutManager(this));
        ProductAdapter adapter = new ProductAdapter();
        mProductListLayout.setAdapter(adapter);
        // The order button stays unclickable until onOrderDetails has set orderDetails,
        // which the click handler and submitPayment read.
        mCreateOrderBtn.setClickable(false);
        // Stays up until an order callback dismisses it.
        progressDialog.show();
        Log.i(TAG, "initView() end");
        Log.i(TAG, "initData() start");
        // With no products, no request is made and the order button stays unclickable.
        if (productList != null && productList.size() > 0) {
            // The first product is ordered by default; the adapter also checks row 0 when several
            // are listed.
            selectedProduct = productList.get(0);
            Map<String, String> orderParams = new HashMap<>();
            orderParams.put("productId", selectedProduct.getProductId());
            orderParams.put("contentId", selectedProduct.getContentId());
            orderParams.put("businessType", selectedProduct.getBusinessType());
            orderParams.put("fromChannel", fromChannel);
            orderPresenter.getOrderNo(orderParams);
            Log.i(TAG, "initData() end");
        } else {
            Log.i(TAG, "no product list ");
        }
    }

    @Override

    public final int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped so its callbacks no longer touch views of the destroyed screen.
        if (null != progressDialog) progressDialog.dismiss();
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the order button and the get-code button. onOrderDetails also calls it directly with
     * btCode for phone-only orders.
     */
    @OnClick({R.id.activity_create_order_btn, R.id.bt_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_create_order_btn:
                if (selectedProduct != null) {
                    // The bundle is built before dispatch so the MIGU and H5 paths can add to it.
                    payBundle = buildOrderBundle();

                    // Free checkout is recognised from the price label. onBindViewHolder sets that
                    // label to the money tag plus " 0.00" when the selected product carries an
                    // e-ticket. The e-ticket is then sent as the pay code with payType ETICKET,
                    // and no pay method is needed.
                    if (mActualPrice.getText().toString().equals("¥ 0.00")) {
                        Map<String, String> freeParams = new HashMap<>();
                        freeParams.put("sequenceId", "");
                        freeParams.put("payCode", selectedProduct.getEticket());
                        freeParams.put("businessType", selectedProduct.getBusinessType());
                        freeParams.put("productId", selectedProduct.getProductId());
                        freeParams.put("contentId", "");
                        freeParams.put("payType", "ETICKET");
                        orderPresenter.getFreePayOk(freeParams);
                        return;
                    }
                    // Phone pay finishes here rather than in submitPayment, because the phone
                    // order was already created when the method was offered or a code was
                    // requested.
                    if (selectedPayMethodId == R.id.tv_phone) {
                        if (needSmsCode) {
                            // With no code needed, the link id comes from onPhoneOrderCreated, and
                            // from phoneCreateResult if that is empty.
                            if (TextUtils.isEmpty(smsLinkId) && phoneCreateResult != null) {
                                smsLinkId = phoneCreateResult.getLinkId();
                            }
                            if (!TextUtils.isEmpty(smsLinkId)) {
                                final String payLinkId = smsLinkId;
                                // The confirm dialog is not cancelable by tapping outside.
                                // Cancelling closes the whole screen, and confirming pays on the
                                // stored link id.
                                CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
                                builder.cancelable = false;
                                builder.message = "您即将订购"
                                        + orderDetails.getProductName() + "业务，请确认支付！";
                                builder.setNegativeButton(true, R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        })
                                        .setPositiveButton(R.string.xmpp_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                payManager.phonePay(payLinkId);
                                            }
                                        }).create().show();
                            } else {
                                ToastUtils.showToast(App.getInstance(), "下单失败");
                            }
                        } else {//需输入短信验证码
                            // Code-needed case: an empty code field only shows a hint, and with no
                            // phone order yet nothing is sent.
                            if (TextUtils.isEmpty(etCode.getText())) {
                                ToastUtils.showToast(this, getString(R.string.pay_sms_hint_code));
                            } else {
                                if (phoneCreateResult != null) {
                                    progressDialog.show();
                                    String linkId = phoneCreateResult.getLinkId();
                                    smsPresenter.phonePay(linkId, etCode.getText().toString());
                                }
                            }
                        }
                    } else {
                        // Alipay, WeChat, MIGU and H5 go through submitPayment.
                        submitPayment(selectedPayMethodId);
                    }
                } else {
                    ToastUtils.showToast(this, "请选择一个产品包进行下单！");
                }
                break;
            case R.id.bt_code:
                // Getting a code also selects phone pay. With no phone order yet it creates one,
                // and onPhoneOrderCreated starts the countdown. Otherwise it asks for another code
                // on the existing link.
                onClickPayMethod(tvPhone);
                if (phoneCreateResult == null || TextUtils.isEmpty(phoneCreateResult.getLinkId())) {
                    submitPayment(R.id.tv_phone);
                } else {
                    startSmsCountdown();
                    if (phoneCreateResult != null) {
                        String linkId = phoneCreateResult.getLinkId();
                        smsPresenter.getSmsCode2(linkId);
                    }
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly. The dialog's leave button finishes the screen and its
        // continue button only closes the dialog.
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this).setTitle(R.string.order_buy);
        builder.cancelable = true;
        builder.setMessage(R.string.order_buy_tip)
                .setNegativeButton(true, R.string.order_goway, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton(R.string.order_goon_buy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * Lists the products and keeps one row checked when there are several, recording it in
     * selectedProduct. Each bind also rewrites the activity's ticket and price labels.
     */
    final class ProductAdapter extends RecyclerView.Adapter {
        //选中位置
        int checkedPosition = -1;
        /**
         * Holds the product of the last bound row, shared by all rows. The item click listener
         * reads its own row's product from productList instead.
         */
        AuthenticBean.ProductlistEntity boundProduct;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(CreateOrderActivity.this).inflate(R.layout.layout_product_item, parent, false);
            return new ProductViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ProductViewHolder productHolder = (ProductViewHolder) holder;
            boundProduct = productList.get(position);
            ImageLoader2.getInstance();
            ImageLoader2.loadImageWithDefault(CreateOrderActivity.this, boundProduct.getImgAddr(), productHolder.mProductIcon);
            productHolder.mProductName.setText(boundProduct.getName());
            productHolder.mProductRemainIndate.setText(getString(R.string.order_buy_remain_indate).toString() + boundProduct.getExpireDateDesc());

            UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
            String rowExpireDate = "";
            // A cycle count of "0" hides the validity line; the text below is still set, with an
            // empty date.
            if (boundProduct.getPpCycleNum().equals("0")) {
                productHolder.mProductIndate.setVisibility(View.INVISIBLE);
            } else {
                productHolder.mProductIndate.setVisibility(View.VISIBLE);
                //会员包
                if (boundProduct.getBusinessType().equals("MEMBER")) {
                    //会员
                    if (userInfo.getIsVip()) {
                        // Each row's date is kept locally; only the selected row's date is stored
                        // in expireDate for buildOrderBundle.
                        rowExpireDate = TextFormatUtils.addDateOffset(boundProduct.getPpCycleUnit(), boundProduct.getPpCycleNum(), userInfo.getVipExpireDate());
                    } else {//非会员
                        rowExpireDate = TextFormatUtils.addDateOffset(boundProduct.getPpCycleUnit(), boundProduct.getPpCycleNum(), boundProduct.getStartTime());
                    }
                } else {
                    // Other business types still compute the date, which can reach expireDate, but
                    // keep the line hidden.
                    rowExpireDate = TextFormatUtils.addDateOffset(boundProduct.getPpCycleUnit(), boundProduct.getPpCycleNum(), boundProduct.getStartTime());
                    productHolder.mProductIndate.setVisibility(View.INVISIBLE);
                }
            }
            productHolder.mProductIndate.setText(getString(R.string.order_indate).toString() + rowExpireDate);
            productHolder.mProductPrice.setText(getString(R.string.order_money_tag).toString() + " " + TextFormatUtils.centsToYuan(boundProduct.getPayPrice()));
            // The checkbox is only shown with two or more products.
            if (productList.size() > 1) {
                productHolder.mProductChecked.setVisibility(View.VISIBLE);
                // The listener is removed before setting the checked state, so a recycled holder's
                // old listener does not react to this programmatic change.
                productHolder.mProductChecked.setOnCheckedChangeListener(null);
                productHolder.mProductChecked.setChecked(boundProduct.isSelected());
                // The first bind of row 0 with no choice yet makes it the checked product.
                // checkedPosition then stops this from repeating.
                if (position == 0 && checkedPosition == -1) {
                    productHolder.mProductChecked.setChecked(true);
                    checkedPosition = position;
                    selectedProduct = boundProduct;
                    boundProduct.setSelected(true);
                }
            } else {
                productHolder.mProductChecked.setVisibility(View.GONE);
                // A single product is always the selected one.
                selectedProduct = boundProduct;
            }
            if (boundProduct == selectedProduct) expireDate = rowExpireDate;
            // Ticket and price labels belong to the activity and are rewritten on every row bind,
            // so they show the selected product.
            if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.getEticket())) {
                mTicket.setVisibility(View.VISIBLE);
                mTicketNull.setVisibility(View.GONE);
                mTicket.setText("已使用优惠券：¥" + TextFormatUtils.centsToYuan(selectedProduct.getEticket()));
                mActualPrice.setText(getString(R.string.order_money_tag) + " 0.00");
            } else {
                mTicket.setVisibility(View.GONE);
                mTicketNull.setVisibility(View.VISIBLE);
                mTicket.setText("暂无优惠券可用");
                // Without an e-ticket, the payable amount is the selected product's pay price
                // converted by centsToYuan.
                mActualPrice.setText(getString(R.string.order_money_tag) + " " + TextFormatUtils.centsToYuan(selectedProduct.getPayPrice()));
            }

            // Checking another row moves the selection and rebinds every row, which refreshes the
            // labels and expireDate. Unchecking the selected row checks it again with a toast, so
            // the selection cannot be cleared.
            productHolder.mProductChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (checkedPosition != position) {
                            // Example: with row 0 checked and row 2 ticked, row 0's product is
                            // unselected, row 2's becomes selectedProduct, and checkedPosition
                            // becomes 2.
                            productList.get(checkedPosition).setSelected(false);
                            selectedProduct = productList.get(position);
                            checkedPosition = position;
                            productList.get(checkedPosition).setSelected(true);
                            notifyDataSetChanged();
                        }
                    } else {
                        if (checkedPosition == position) {
                            productHolder.mProductChecked.setChecked(true);
                            ToastUtils.showToast(CreateOrderActivity.this, "必须选择一个产品包下单！");
                        }
                    }
                }
            });

            // Tapping a row whose product has isCmsProduct "NO" opens ProductOrderCpActivity with
            // that product and closes this screen. Taps on other rows do nothing.
            productHolder.mProductItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "on item click" + position);
                    AuthenticBean.ProductlistEntity clickedProduct = productList.get(position);
                    if (clickedProduct != null) {
                        if (TextUtils.equals(clickedProduct.getIsCmsProduct(), "NO")) {
                            Intent intentToCp = new Intent(CreateOrderActivity.this, ProductOrderCpActivity.class);
                            intentToCp.putExtra("productData", clickedProduct);
                            startActivity(intentToCp);
                            phoneCreateResult = null;
                            finish();
                        }
                    }
                }
            });
        }

        @Override
        public final int getItemCount() {
            return productList.size();
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.layout_product_item_checked)
            CheckBox mProductChecked;
            @BindView(R.id.layout_product_item_icon)
            ImageView mProductIcon;
            @BindView(R.id.layout_product_item_name)
            TextView mProductName;
            @BindView(R.id.layout_product_item_remain_indate)
            TextView mProductRemainIndate;
            @BindView(R.id.layout_product_item_indate)
            TextView mProductIndate;
            @BindView(R.id.layout_product_item_price)
            TextView mProductPrice;
            @BindView(R.id.layout_product_item)
            LinearLayout mProductItem;

            public ProductViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Event type 1006 closes the screen; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent2 event) {
        switch (event.type) {
            case 1006:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the result screen with the order bundle and closes this one; phoneCreateResult is also
     * cleared.
     */
    @Override
    public final void onPaySuccess() {
        progressDialog.dismiss();
        Intent intentToFinish = new Intent(this, OrderBuyFinishActivity.class);
        intentToFinish.putExtras(buildOrderBundle());
        startActivity(intentToFinish);
        phoneCreateResult = null;
        finish();
    }

    /**
     * Needs selectedProduct to be set. toIndate is the expiry date stored at the selected row's
     * last bind, and playData is passed on from the launching intent.
     */
    private Bundle buildOrderBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("businessType", selectedProduct.getBusinessType());
        bundle.putString("expireNum", selectedProduct.getExpireDateDesc());
        bundle.putString("toIndate", expireDate);
        bundle.putString("PpCycleNum", selectedProduct.getPpCycleNum());
        bundle.putSerializable("PlayData", getIntent().getSerializableExtra("playData"));
        return bundle;
    }

    @Override
    public final void showPayError(String info) {
        // Logs the reason but shows a fixed message to the user.
        Log.e(TAG, "onPayFailure() error : " + info);
        showToast(R.string.order_create_order_error2);
    }

    @Override
    public final void onPhoneOrderCreated(PhoneCreateResult result) {
        switch (result.getIsNeedSmsCode()) {
            case "1":
                needSmsCode = true;
                smsLinkId = result.getLinkId();
                rlPhone.setVisibility(View.GONE);
                break;
            case "2":
                rlPhone.setVisibility(View.VISIBLE);
                needSmsCode = false;
                phoneCreateResult = result;
                startSmsCountdown();
                break;
        }
        progressDialog.dismiss();
    }

    @Override
    public final void onPayFailed(PhonePayResult result) {
        progressDialog.dismiss();
        // Result code PAY-344 puts the server's message in the tip under the code field. Any other
        // failure, including a null result, shows a dialog whose buttons only close it.
        if (result != null && result.getResult().equals("PAY-344")) {
            tvSmsTip.setVisibility(View.VISIBLE);
            tvSmsTip.setText(result.getMessage());
        } else {
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this).setTitle(R.string.pay_phone_tip);
            builder.cancelable = true;
            builder.setMessage(R.string.pay_phone_payfail)
                    .setNegativeButton(false, R.string.cancel, null).setPositiveButton(R.string.pay_phone_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
        }
    }

    @Override
    public final void startPay(String sequenceId, String merchantCode) {
        payBean = new PayBean(sequenceId, selectedProduct.getBusinessType(), merchantCode);
        payManager = new OrderPayPresenter(this, this);
        payManager.getOrderDetails(payBean.getSequenceId());
    }

    @Override
    public final void onOrderDetails(OrderDetailsBean orderDetailsEntity) {
        // Null details are ignored, leaving the order button unclickable.
        if (null != orderDetailsEntity) {
            orderDetails = orderDetailsEntity;
            mCreateOrderBtn.setClickable(true);
            // Pay types arrive joined by "|", so "ALIPAY|PHONE" gives two entries. A method is
            // auto-selected only when it is the sole entry, except PHONE, which is selected
            // whenever it is offered under the price limit.
            String[] payTypes = orderDetails.getPayType().split("\\|");
            if (null != payTypes) {
                // A PHONE-only order hides the ticket row and goes straight to the get-code path,
                // which creates the phone order. The loading dialog then stays until
                // onPhoneOrderCreated or an error dismisses it.
                if (payTypes.length == 1 && TextUtils.equals("PHONE", payTypes[0])) {
                    isPhoneOnly = true;
                    rlTicketLayout.setVisibility(View.GONE);
                    onClick(btCode);
                } else {
                    progressDialog.dismiss();
                    isPhoneOnly = false;
                    rlTicketLayout.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < payTypes.length; i++) {
                    switch (payTypes[i]) {
                        case "ALIPAY"://支付宝
                            tvAlipay.setVisibility(View.VISIBLE);
                            if (payTypes.length == 1) {
                                onClickPayMethod(tvAlipay);
                            }
                            break;
                        case "WEIXIN"://微信
                            tvWechat.setVisibility(View.VISIBLE);
                            if (payTypes.length == 1) {
                                onClickPayMethod(tvWechat);
                            }
                            break;
                        case "PHONE"://话费
                            String payPrice = orderDetails.getPayPrice();
                            if (!TextUtils.isEmpty(payPrice)) {
                                // An unparsable price leaves 0, which keeps phone pay available.
                                int realPrice = 0;
                                try {
                                    realPrice = Integer.parseInt(payPrice);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Prices are in cents, as for centsToYuan above: over 3000 (30.00
                                // yuan) hides phone pay. Pay types listed after PHONE are still
                                // shown.
                                if (realPrice > 3000) {
                                    tvPhone.setVisibility(View.GONE);
                                    rlPhone.setVisibility(View.GONE);
                                    break;
                                }
                            }
                            // Selecting phone and creating its order right away lets the order
                            // button pay at once when no code is needed.
                            onClickPayMethod(tvPhone);
                            tvPhone.setVisibility(View.VISIBLE);
                            //仅支持话费时，已通过获取验证码按钮下单
                            if (!isPhoneOnly) {
                                submitPayment(R.id.tv_phone);
                            }
                            break;
                        case "MIGU"://咪咕
                            tvMigu.setVisibility(View.VISIBLE);
                            if (payTypes.length == 1) {
                                onClickPayMethod(tvMigu);
                            }
                            break;
                        case "H5PAY"://H5支付宝
                            tvH5.setVisibility(View.VISIBLE);
                            if (payTypes.length == 1) {
                                onClickPayMethod(tvH5);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public final void onError(String info) {
        ToastUtils.showToast(this, info);
        progressDialog.dismiss();
    }

    @Override
    public final void onNetworkError() {
        progressDialog.dismiss();
        showToast(R.string.mediaplayer_network_unconnect);
    }

    @Override
    public final void showTip(String info) {
        ToastUtils.showToast(this, info);
    }

    @Override
    public final void onPayInfoLoaded() {
        progressDialog.dismiss();
    }

    @Override
    public final void showPayInfo() {
        Intent intentToFinish = new Intent(this, OrderBuyFinishActivity.class);
        intentToFinish.putExtras(buildOrderBundle());
        startActivity(intentToFinish);
        phoneCreateResult = null;
        finish();
    }

    @Override
    public final void showOrderError(String info) {
        progressDialog.dismiss();
        ToastUtils.showToast(this, info);
    }

    /**
     * Needs payBean, orderDetails and payManager from the startPay and onOrderDetails callbacks.
     * Common keys are filled first, with null payBean values sent as empty strings. Each method
     * then adds its own keys or opens another screen.
     */
    private void submitPayment(int payMethodId) {
        if (null == progressDialog) {
            progressDialog = new LoadingDialog(this);
        }
        if (!progressDialog.dialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, String> payParams = new HashMap<>();
        //拼装通用参数
        payParams.put("sequenceId", null == payBean.getSequenceId() ? "" : payBean.getSequenceId());
        payParams.put("payCode", null == payBean.getPayCode() ? "" : payBean.getPayCode());
        payParams.put("businessType", null == payBean.getBusinessType() ? "" : payBean.getBusinessType());
        payParams.put("productId", orderDetails.getProductId());
        payParams.put("contentId", orderDetails.getContentId());
        //根据支付方式拼装独有的参数
        switch (payMethodId) {
            // MIGU makes no server call here. The decoded pay URL goes to MiguPayActivity inside
            // payBundle, so the order button must already have built payBundle.
            case R.id.tv_migu: //咪咕
                Intent intent = new Intent(this, MiguPayActivity.class);
                payBundle.putString("miguPayUrl", Uri.decode(orderDetails.getPayUrl()));
                intent.putExtras(payBundle);
                startActivity(intent);
                phoneCreateResult = null;
                break;
            case R.id.tv_alipay: //支付宝1
                payParams.put("payType", "ALIPAY");
                payManager.getPayInfo(payParams);
                break;
            case R.id.tv_wechat: //微信
                payParams.put("payType", "WEIXIN");
                payManager.getPayInfo(payParams);
                break;
            // H5 first asks for a session, and onSessionReady or onSessionFailed continues from
            // there.
            case R.id.tv_h5: //支付 宝2 H5
                String sequenceId = null == payBean.getSequenceId() ? "" : payBean.getSequenceId();
                String merchantCode = null == payBean.getMerchantCode() ? "" : payBean.getMerchantCode();
                payManager.getSessionId2(sequenceId, merchantCode, orderDetails);
                break;
            case R.id.tv_phone: //话费
                // The phone order sends the sequence id as orderNo and replaces productId with the
                // order's service id. The result returns through onPhoneOrderCreated.
                payParams.put("orderNo", null == payBean.getSequenceId() ? "" : payBean.getSequenceId());
                payParams.put("merchantCode", null == payBean.getMerchantCode() ? "" : payBean.getMerchantCode());
                payParams.put("totalAmount", orderDetails.getPayPrice());
                payParams.put("productId", orderDetails.getServiceId());
                payParams.put("productName", orderDetails.getProductName());
                payParams.put("contentName", orderDetails.getContentName());
                payParams.put("userId", "");
                payParams.put("custId", orderDetails.getCustId());
                payParams.put("uid", Long.toString(userInfo.getUid()));
                payParams.put("phoneNum", userInfo.getPhoneNo());
                payParams.put("deviceSno", "");
                payParams.put("token", "");
                payParams.put("spToken", "");
                payParams.put("source", "PHONE");
                payManager.createPhonePayOrder(payParams);
                break;
        }
    }

    //选择支付方式
    @OnClick({R.id.tv_alipay, R.id.tv_wechat, R.id.tv_phone, R.id.tv_migu, R.id.tv_h5})
    public void onClickPayMethod(View view) {
        // Re-selecting the current method does nothing. Otherwise all five options are unchecked
        // before the new one is checked, so one stays checked at a time.
        if (selectedPayMethodId != view.getId()) {
            selectedPayMethodId = view.getId();
            tvAlipay.setChecked(false);
            tvMigu.setChecked(false);
            tvPhone.setChecked(false);
            tvWechat.setChecked(false);
            tvH5.setChecked(false);
            ((CheckedTextView) view).setChecked(true);
        }
    }

    @Override
    public final void onSessionReady(OrderSessionBean orderSessionBean) {
        if (progressDialog != null && progressDialog.dialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent(this, H5PayActivity.class);
        payBundle.putString("h5PayUrl", orderSessionBean.getRedirectUrl());
        payBundle.putString("sessionId", orderSessionBean.getSessionId());
        payBundle.putString("orderNo", null == payBean.getSequenceId() ? "" : payBean.getSequenceId());
        payBundle.putString("merchantCode", null == payBean.getMerchantCode() ? "" : payBean.getMerchantCode());
        payBundle.putString("expireNum", selectedProduct.getExpireDateDesc());
        intent.putExtras(payBundle);
        startActivity(intent);
        phoneCreateResult = null;
    }

    @Override
    public final void onSessionFailed(String errorInfo) {
        Log.d("OrderPayActivity", "onGetSessionIdFailure() err : " + errorInfo);
        if (null != progressDialog) {
            if (progressDialog.dialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Shows the server message, or this fixed text when the message is empty.
        String resp = "支付跳转失败！！";
        if (!TextUtils.isEmpty(errorInfo)) {
            resp = errorInfo;
        }
        ToastUtils.showToast(this, resp);
    }

    /**
     * Current SMS countdown; onDestroy stops it.
     */
    private Subscription countDownSubscription;

    /**
     * Ticks every second for t from 0 to 90 (take(91)) and maps each tick to 90 - t. So t=0 shows
     * 90, t=90 shows 0, and completion restores the get-code text and re-enables the button.
     * interval emits off the main thread, which is why observeOn moves the updates back to it.
     */
    private void startSmsCountdown() {
        countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(91)
                .map(new Func1() {
                    @Override
                    public Object call(Object time) {
                        return 90 - (long) time;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        btCode.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        btCode.setText(R.string.pay_sms_getcode);
                        btCode.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object aLong) {
                        btCode.setText((Long) aLong + getString(R.string.pay_sms_codemsg));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the same page id that getPageName returns.
        ZalritixClickAgent.setCurWidgetId("5.2.1");
    }

    @Override
    public final String getPageName() {
        return "5.2.1";
    }
}
