/*
 * Sends phone-bill payment requests through the shared Retrofit pay API and reports each result to
 * a ResponseCallback. Each request method builds its form map, runs the call on the RxJava IO
 * scheduler and observes it on the Android main thread, so the callback runs on the UI thread. A
 * reply goes first to the base ApiSubscriber, which is built with an IPayApi.PAY request constant,
 * and then to the callback. Errors reach onFailure as the throwable's toString text. No state is
 * kept between calls.
 */
package com.zalritix.videoplus.client.core.pay;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.order.OrderSessionBean;
import com.zalritix.videoplus.client.core.bean.order.OrderStatusBean;
import com.zalritix.videoplus.client.core.bean.pay.PhoneCreateResult;
import com.zalritix.videoplus.client.core.bean.pay.PhonePayResult;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;
import com.zalritix.videoplus.client.core.retrofit.IPayApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class PhonePayApi {

    /**
     * Confirms a phone-bill payment for order linkId with the code smsCode. Both values go into
     * the form map as given, with no null or empty check, and source is fixed to PHONE.
     */
    public final void payByPhone(String linkId, String smsCode,
                                 final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("linkId", linkId);
        map.put("smsCode", smsCode);
        map.put("source", "PHONE");
        // Subscribing starts the request. The anonymous subscriber is built with PAY.payAccept as
        // its ApiRequest, and callback must be non-null because both handlers call it.
        RetrofitClient.getInstance().getPayApi().phonePay(
                map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<PhonePayResult>(IPayApi.PAY.payAccept) {
            @Override
            public final void onNext(PhonePayResult phonePayResult) {
                // Base handling runs before the callback sees the PhonePayResult.
                super.onNext(phonePayResult);
                callback.onResponse(phonePayResult);
            }

            @Override
            public final void onError(Throwable e) {
                super.onError(e);
                // Only the throwable's text reaches the callback. For example, an IOException with
                // message "timeout" arrives as its class name, a colon and "timeout".
                callback.onFailure(e.toString());
            }
        });
    }

    /**
     * Places a phone-bill order; the PhoneCreateResult goes to the callback.
     */
    public final void createPayOrder(Map<String, String> params, ResponseCallback callback) {
        // params is passed straight through, so the caller must build the whole order form. The
        // reply is handled by CreateOrderSubscriber, tagged with PAY.submitPayRequest.
        RetrofitClient.getInstance().getPayApi().createOrder(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CreateOrderSubscriber(this, IPayApi.PAY.submitPayRequest, callback));
    }

    /**
     * Asks for the SMS code of the phone-bill order linkId.
     */
    public final void getSmsCode(String linkId, ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("linkId", linkId);
        // The reply is parsed as a PhonePayResult, the same type that payByPhone returns.
        RetrofitClient.getInstance().getPayApi().getSmsCode(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SmsCodeSubscriber(this, IPayApi.PAY.getSmsCode, callback));
    }

    /**
     * Asks for the pay session (token) of order cid at the merchant.
     */
    public final void getSessionId(String cid, String merchantCode, OrderDetailsBean orderDetails, ResponseCallback callback) {
        // cid travels under the key sequenceId. orderDetails must not be null, since its product
        // ID and pay price are read before the request is sent.
        Map<String, String> map = new HashMap<>();
        map.put("sequenceId", cid);
        map.put("merchantCode", merchantCode);
        map.put("productId", orderDetails.getProductId());
        map.put("payPrice", orderDetails.getPayPrice());
        RetrofitClient.getInstance().getPayApi().getSessionId(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SessionIdSubscriber(this, IPayApi.PAY.getSessionId, callback));
    }

    /**
     * Named subscriber for createPayOrder. The base ApiSubscriber sees each event first, then the
     * callback does.
     */
    public static final class CreateOrderSubscriber extends ApiSubscriber<PhoneCreateResult> {
        final PhonePayApi phonePayApi;
        final ResponseCallback callback;

        public CreateOrderSubscriber(PhonePayApi paramPhonePayApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.phonePayApi = paramPhonePayApi;
            this.callback = paramResponseCallback;
        }

        @Override
        public final void onNext(PhoneCreateResult orderResult) {
            super.onNext(orderResult);
            this.callback.onResponse(orderResult);
        }

        @Override
        public final void onError(Throwable e) {
            super.onError(e);
            this.callback.onFailure(e.toString());
        }
    }

    public static final class SmsCodeSubscriber extends ApiSubscriber<PhonePayResult> {
        final PhonePayApi phonePayApi;
        final ResponseCallback callback;

        public SmsCodeSubscriber(PhonePayApi paramPhonePayApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.phonePayApi = paramPhonePayApi;
            this.callback = paramResponseCallback;
        }

        @Override
        public final void onNext(PhonePayResult orderResult) {
            super.onNext(orderResult);
            this.callback.onResponse(orderResult);
        }

        @Override
        public final void onError(Throwable e) {
            super.onError(e);
            this.callback.onFailure(e.toString());
        }
    }

    /**
     * Unlike the create-order and SMS subscribers, this one overrides onCompleted as well as the
     * data and error handlers.
     */
    public static final class SessionIdSubscriber extends ApiSubscriber<OrderSessionBean> {
        final PhonePayApi phonePayApi;
        final ResponseCallback callback;

        public SessionIdSubscriber(PhonePayApi paramPhonePayApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.phonePayApi = paramPhonePayApi;
            this.callback = paramResponseCallback;
        }

        /**
         * Empty body, so the base class's completion handling does not run and finishing the
         * stream triggers nothing beyond what onNext already did.
         */
        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onNext(OrderSessionBean paramOrderSessionBean) {
            super.onNext(paramOrderSessionBean);
            this.callback.onResponse(paramOrderSessionBean);
        }

        @Override
        public final void onError(Throwable e) {
            super.onError(e);
            this.callback.onFailure(e.toString());
        }
    }

    /**
     * Handles an order status reply like the other subscribers, with completion silenced as in
     * SessionIdSubscriber.
     */
    public static final class OrderStatusSubscriber extends ApiSubscriber<OrderStatusBean> {
        final PhonePayApi phonePayApi;
        final ResponseCallback callback;

        public OrderStatusSubscriber(PhonePayApi paramPhonePayApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
            super(paramApiRequest);
            this.phonePayApi = paramPhonePayApi;
            this.callback = paramResponseCallback;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onNext(OrderStatusBean paramOrderStatusBean) {
            super.onNext(paramOrderStatusBean);
            this.callback.onResponse(paramOrderStatusBean);
        }

        @Override
        public final void onError(Throwable e) {
            super.onError(e);
            this.callback.onFailure(e.toString());
        }
    }
}
