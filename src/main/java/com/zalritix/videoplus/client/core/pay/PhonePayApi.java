package com.zalritix.videoplus.client.core.pay;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.pay.PhonePayResult;
import com.zalritix.videoplus.client.core.retrofit.IPayApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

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
                map).subscribeOn(rx.f.e.d()).observeOn(rx.a.b.a_2.a()).subscribe(new ApiSubscriber<PhonePayResult>(IPayApi.PAY.payAccept) {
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
}
