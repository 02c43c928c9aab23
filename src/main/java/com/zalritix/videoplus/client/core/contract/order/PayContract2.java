package com.zalritix.videoplus.client.core.contract.order;

public final class PayContract2 {
    /**
     * Order status view: paid, or the error text.
     */
    public interface OrderStatusView {
        void showPaid();
        void showError(String error);
    }
}
