package com.zalritix.videoplus.client.core.contract.order;

import com.zalritix.videoplus.client.core.bean.order.CpBean;

/**
 * 电影院 列表页
 */
public final class ProductOrderCpContract {

    /**
     * Cinema list view.
     */
    public interface CpListView {

        void showNetworkError();

        void showError(String msg);

        /**
         * Receives a single content entry, not a list.
         */
        void showCpList(CpBean.ContentBean cpBean);

        /**
         * The order was created ("ORD-000"); pay with its sequence id and merchant code.
         */
        void startPay(String sequenceId, String merchantCode);

        void showOrderFailure();

        /**
         * Shows the buy button as paid ("success") or not.
         */
        void onPaymentChecked(String status);

    }

}
