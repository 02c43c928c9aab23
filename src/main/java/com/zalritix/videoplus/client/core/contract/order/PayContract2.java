package com.zalritix.videoplus.client.core.contract.order;

public final class PayContract2 {
    /**
     * Order status view with only loading and error states.
     */
    public interface OrderStatusView {
        void showLoading();
        void showError(String error);
    }
}
