package com.zalritix.videoplus.client.core.contract.pay;

import com.zalritix.videoplus.client.core.bean.pay.PhonePayResult;

/**
 * 手机支付
 */
public final class PhonePayContract {

    /**
     * Phone payment result view.
     */
    public interface PhonePayView {

        void onPaySuccess();

        /**
         * Receives the result whose code is not "PAY-000".
         */
        void onPayFailed(PhonePayResult result);

        void onNetworkError();

        void onError(String errorString);

    }

}
