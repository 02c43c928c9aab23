package com.zalritix.videoplus.client.core.contract.order;

import com.zalritix.videoplus.client.core.bean.order.OrderListBean;

/**
 * 订单列表回调
 */

public final class OrderListContract {
    /**
     * Order list view.
     */
    public interface OrderListView {
        void showOrders(OrderListBean data);

        void showEmpty();

        void hideLoading();

        void showLoading();

        /**
         * A separate state from showEmpty, used when the network cannot be reached.
         */
        void showNoNetwork();
    }
}
