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

        /**
         * Receives the payment query result.
         */
        void showResult(PhonePayResult queryPayResultBean);

        void showLoading();

        void hideLoading();

        void showError(String errorString);

    }

}
