/*
 * Completes a phone-bill payment with a user-entered verification code and requests that code by
 * SMS, both through PhonePayApi, reporting to a PhonePayView. Payment replies are judged by the
 * "PAY-000" result; other results go to the view as the whole result object. Request failures are
 * split into network and other errors.
 */
package com.zalritix.videoplus.client.core.presenter.pay;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.pay.PhonePayApi;
import com.zalritix.videoplus.client.core.bean.pay.PhonePayResult;
import com.zalritix.videoplus.client.core.contract.pay.PhonePayContract;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class PhonePayPresenter {

    PhonePayApi payRepository;
    PhonePayContract.PhonePayView payView;

    public PhonePayPresenter(PhonePayContract.PhonePayView payView) {
        payRepository = new PhonePayApi();
        this.payView = payView;
    }


    public final void phonePay(String orderNo, String code) {
        payRepository.payByPhone(orderNo, code, new ResponseCallback() {

            @Override
            public void onResponse(Object object) {
                PhonePayResult result = (PhonePayResult) object;
                if (result != null) {
                    if (result.getResult().equals("PAY-000")) {
                        payView.onPaySuccess();
                    } else {
                        Log.e("pay", "phonePay onResponse:" + result.toString());
                        // Unlike OrderPayPresenter.phonePay, a refused payment passes the full
                        // result object to onPayFailed instead of its message to onError.
                        payView.onPayFailed(result);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (NetworkUtils.isNetworkError(error)) {
                    payView.onNetworkError();
                } else {
                    payView.onError(error);
                }
            }
        });
    }


    /**
     * The SMS request only logs its reply. The view hears nothing on success or on a refused
     * result, only when the request itself fails.
     */
    public final void getSmsCode2(String linkId) {
        payRepository.getSmsCode(linkId, new ResponseCallback() {

            @Override
            public void onResponse(Object object) {
                PhonePayResult result = (PhonePayResult) object;
                // A null reply is skipped without logging or any view callback.
                if (result != null) {
                    if (result.getResult().equals("PAY-000")) {
                        Log.i("pay", "getCode onResponse Suc:" + result.toString());

                    } else {
                        Log.e("pay", "getCode onResponse:" + result.toString());

                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (NetworkUtils.isNetworkError(error)) {
                    payView.onNetworkError();
                } else {
                    payView.onError(error);
                }
            }
        });
    }

}
