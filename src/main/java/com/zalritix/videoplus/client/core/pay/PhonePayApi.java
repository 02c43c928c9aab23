package com.zalritix.videoplus.client.core.pay;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.pay.PhonePayResult;
import com.zalritix.videoplus.client.core.retrofit.IPayApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class PhonePayApi {

    public final void payByPhone(String linkId, String smsCode,
                                 final ResponseCallback callback) {
        // The server receives the link id, the SMS code and a fixed source of PHONE; null
        // arguments are put into the map as they are.
        Map<String, String> map = new HashMap<>();
        map.put("linkId", linkId);
        map.put("smsCode", smsCode);
        map.put("source", "PHONE");
        // The request is built on an Rx scheduler and delivered on another, so the callback runs
        // on whichever thread the second scheduler names, not the caller's.
        RetrofitClient.getInstance().getPayApi().phonePay(
                map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<PhonePayResult>(IPayApi.PAY.payAccept) {
            @Override
            public final void onNext(PhonePayResult phonePayResult) {
                super.onNext(phonePayResult);
                // The base class sees the result before the caller does, so its bookkeeping runs
                // first.
                callback.onResponse(phonePayResult);
            }

            @Override
            public final void onError(Throwable e) {
                super.onError(e);
                // Only the throwable's text reaches the caller, so the exception type and stack
                // are lost at this boundary.
                callback.onFailure(e.toString());
            }
        });
    }

    /**
     * Places a phone-bill order; the PhoneCreateResult goes to the callback.
     */
    public final void createPayOrder(Map<String, String> params, ResponseCallback callback) {
        RetrofitClient.getInstance().getPayApi().createOrder(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PhonePayApi$1(this, IPayApi.PAY.submitPayRequest, callback));
    }

    /**
     * Asks for the SMS code of the phone-bill order linkId.
     */
    public final void getSmsCode(String linkId, ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("linkId", linkId);
        RetrofitClient.getInstance().getPayApi().getSmsCode(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PhonePayApi$3(this, IPayApi.PAY.getSmsCode, callback));
    }

    /**
     * Asks for the pay session (token) of order cid at the merchant.
     */
    public final void getSessionId(String cid, String merchantCode, OrderDetailsBean orderDetails, ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("sequenceId", cid);
        map.put("merchantCode", merchantCode);
        map.put("productId", orderDetails.getProductId());
        map.put("payPrice", orderDetails.getPayPrice());
        RetrofitClient.getInstance().getPayApi().getSessionId(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PhonePayApi$4(this, IPayApi.PAY.getSessionId, callback));
    }
}
