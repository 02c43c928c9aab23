package com.zalritix.videoplus.client.core.contract.order;

/**
 * 支付
 */
public final class PayContract {

    /**
     * Pay view; a success reports the content provider id together with the ticket id.
     */
    public interface PayView {

        void showLoading();

        /**
         * Both ids describe the completed payment.
         */
        void showPayResult(String cpId, String ticketId);

        void showError(String msg);

        void showMessage(String msg);

    }

}
