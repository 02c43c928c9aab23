/*
 * Declares the order list view, with separate success and error callbacks for loading orders and
 * for deleting.
 */
package com.zalritix.videoplus.client.core.contract.order;

import com.zalritix.videoplus.client.core.bean.order.OrderListBean;

/**
 * 订单列表回调
 */

public final class OrderListContract {
    public interface OrderListView {
        void showOrders(OrderListBean data);

        void showError();

        void showNetworkError();

        void showDeleteSuccess();

        void showDeleteError();
    }
}
