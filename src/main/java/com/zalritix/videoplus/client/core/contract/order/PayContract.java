package com.zalritix.videoplus.client.core.contract.order;

/**
 * 支付
 */
public final class PayContract {

    /**
     * Pay view: the order was created (pay with its sequence id and merchant code), or the free
     * (e-ticket) payment went through.
     */
    public interface PayView {

        void startPay(String sequenceId, String merchantCode);

        void showOrderError(String msg);

        void showPayInfo();

        void showPayError(String msg);

    }

}
