/*
 * Handles ordering and payment for one view and Activity. Order details and payment info come from
 * OrderManager. A successful payment-info reply starts either a WeChat or an Alipay payment,
 * chosen by the "payType" entry of the request parameters. Phone-bill payment goes through
 * PhonePayApi: create the order, optionally fetch a session id, then pay with an empty
 * verification code. Every outcome is reported to the same PhoneCreateView, and most failures are
 * split into network and other errors.
 */
package com.zalritix.videoplus.client.core.presenter.pay;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.pay.PhonePayApi;
import com.zalritix.videoplus.client.core.pay.WeChatApiFactory;
import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.order.OrderSessionBean;
import com.zalritix.videoplus.client.core.bean.pay.PayInfoBean;
import com.zalritix.videoplus.client.core.bean.pay.PhoneCreateResult;
import com.zalritix.videoplus.client.core.bean.pay.PhonePayResult;
import com.zalritix.videoplus.client.core.contract.pay.PhoneCreateContract;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.Map;

import org.json.JSONObject;

public final class OrderPayPresenter {

    PhonePayApi payRepository;
    OrderManager orderRepository;
    PhoneCreateContract.PhoneCreateView view;
    /**
     * This Activity builds the WeChat API, supplies the tip strings and runs the Alipay PayTask,
     * so it must stay valid until a payment is started.
     */
    Activity activity;

    public OrderPayPresenter(PhoneCreateContract.PhoneCreateView orderView, Activity activity) {
        orderRepository = new OrderManager();
        payRepository = new PhonePayApi();
        view = orderView;
        this.activity = activity;
    }


    public final void getOrderDetails(String orderNo) {
        orderRepository.findOrderDetails2(orderNo, new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                OrderDetailsBean orderDetailsBean = (OrderDetailsBean) obj;
                view.onOrderDetails(orderDetailsBean);
            }

            @Override
            public void onFailure(String error) {
                if (NetworkUtils.isNetworkError(error)) {
                    view.onNetworkError();
                } else {
                    view.onError(error);
                }
            }
        });
    }

    /**
     * params is read again inside the callback, so it must still hold "payType" when the reply
     * arrives.
     */
    public final void getPayInfo(final Map<String, String> params) {
        orderRepository.getPayInfo2(params, new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                PayInfoBean payInfoBean = (PayInfoBean) obj;
                // A null reply is ignored without any view callback.
                if (payInfoBean != null) {
                    Log.i("pay", "getPayInfo:" + payInfoBean.toString());
                    // Either of these two result values counts as success; anything else is turned
                    // into a failure below.
                    if ("ORD-000".equals(payInfoBean.getResult()) || "0".equals(payInfoBean.getResult())) {
                        // The view hears that the info arrived before the payment app is launched.
                        view.onPayInfoLoaded();
                        // A switch on a String throws NullPointerException if "payType" is absent.
                        // Values other than the two cases still trigger onPayInfoLoaded but start
                        // no payment.
                        switch (params.get("payType")) {
                            case "WEIXIN":
                                weChatPay(payInfoBean.getReserve());
                                break;

                            case "ALIPAY":
                                aliPay(payInfoBean.getReserve());
                                break;
                        }
                    } else {
                        Log.e("pay", "getPayInfo onResponse:" + payInfoBean.toString());
                        // This calls the callback's own onFailure, so the text "fail" goes through
                        // the same network check before reaching onError.
                        onFailure("fail");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (NetworkUtils.isNetworkError(error)) {
                    view.onNetworkError();
                } else {
                    view.onError(error);
                }
            }
        });
    }

    /**
     * 提交支付
     */
    public final void createPhonePayOrder(Map<String, String> params) {
        payRepository.createPayOrder(params, new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                PhoneCreateResult result = (PhoneCreateResult) obj;
                if (result != null) {
                    // Only "PAY-000" creates the order; for any other result, the server message
                    // is routed through onFailure below.
                    if (result.getResult().equals("PAY-000")) {
                        view.onPhoneOrderCreated(result);
                    } else {
                        Log.e("pay", "createPhonePayOrder onResponse:" + result.toString());
                        onFailure(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (NetworkUtils.isNetworkError(error)) {
                    view.onNetworkError();
                } else {
                    view.onError(error);
                }
            }
        });
    }


    public final void phonePay(String orderNo) {
        // An empty string is passed as the verification code, whereas PhonePayPresenter.phonePay
        // sends a user-entered one.
        payRepository.payByPhone(orderNo, "", new ResponseCallback() {

            @Override
            public void onResponse(Object object) {
                PhonePayResult result = (PhonePayResult) object;
                if (result != null) {
                    if (result.getResult().equals("PAY-000")) {
                        view.onPaySuccess();
                    } else {
                        Log.e("pay", "phonePay onResponse:" + result.toString());
                        onFailure(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (NetworkUtils.isNetworkError(error)) {
                    view.onNetworkError();
                } else {
                    view.onError(error);
                }
            }
        });
    }


    public final void getSessionId2(String cid, final String merchantCode, OrderDetailsBean OrderDetailsBean) {
        payRepository.getSessionId(cid, merchantCode, OrderDetailsBean, new ResponseCallback() {

            @Override
            public void onResponse(Object object) {
                OrderSessionBean orderSessionBean = (OrderSessionBean) object;
                // Any result other than "PAY-000" sends the detail message to onSessionFailed
                // instead of onError.
                if (orderSessionBean.getResult().equals("PAY-000")) {
                    view.onSessionReady(orderSessionBean);
                } else {
                    view.onSessionFailed(orderSessionBean.getDetailMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                // Every failure, network or not, is reported with one fixed message.
                view.onSessionFailed("接口访问失败!!");
            }
        });
    }

    /**
     * 微信支付
     */
    private void weChatPay(String payInfo) {
        IWXAPI msgApi = WeChatApiFactory.createWxApi(activity);

        boolean isPaySupported = msgApi.isWXAppInstalled();
        // Both checks run before branching. A WeChat app that is installed but older than the
        // pay-support level gets the update tip instead of a payment request.
        boolean isSupportApi = msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            view.showTip(activity.getString(R.string.pay_wechat_install));
        } else if (!isSupportApi) {
            view.showTip(activity.getString(R.string.pay_wechat_update));
        } else {
            PayReq req = new PayReq();
            try {
                // payInfo is the reserve string from the pay-info reply and must be a JSON object.
                // A missing key makes getString throw, and the catch below only logs it, so the
                // view gets no callback.
                JSONObject json = new JSONObject(payInfo);
                req.appId = json.getString("appid");

                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                // The package value is read from the "weichatPackage" key.
                req.packageValue = json.getString("weichatPackage");
                req.sign = json.getString("sign");
                Log.i("pay", "wechat req:" +
                        "\n appId:" + req.appId +
                        "\n partnerId:" + req.partnerId +
                        "\n prepayId:" + req.prepayId +
                        "\n nonceStr:" + req.nonceStr +
                        "\n timeStamp:" + req.timeStamp +
                        "\n packageValue:" + req.packageValue +
                        "\n sign:" + req.sign);
                // This only hands the request to WeChat; the method neither waits for nor reports
                // the payment result.
                msgApi.sendReq(req);
                Log.i("pay", "sendReq");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("pay", "e:" + e.toString());
            }
        }


    }

    /**
     * 支付宝支付
     */
    private void aliPay(final String payInfo) {

        final OrderPayPresenter presenter = this;
        final Activity baseActivity = this.activity;
        // AlipayTask reports to this presenter's view only when its status check passes.
        Runnable payRunnable = new AlipayTask(presenter, baseActivity, payInfo);
        // A new thread is used because PayTask.payV2 blocks. No reference to the thread is kept,
        // so it cannot be stopped from here.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
