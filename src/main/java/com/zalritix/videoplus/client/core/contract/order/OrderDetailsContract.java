package com.zalritix.videoplus.client.core.contract.order;

import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;

/**
 * 订单详情
 */
public final class OrderDetailsContract {

    /**
     * Order details view.
     */
    public interface OrderDetailsView {

        void showOrderDetails(OrderDetailsBean data);

        /**
         * Authentication result: true for "ORD-000", false for "ORD-400"; data can be read
         * alongside the flag.
         */
        void showAuthResult(boolean isSuccess, AuthenticBean data);

        void showError(String msg);

        void showLoadError();

        void showNetworkError();

    }
}
