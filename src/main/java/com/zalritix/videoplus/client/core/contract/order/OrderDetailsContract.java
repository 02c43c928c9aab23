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

        void showDetails(OrderDetailsBean data);

        /**
         * Authentication result; data can be read alongside the isSuccess flag.
         */
        void showAuthentic(boolean isSuccess, AuthenticBean data);

        void showError(String msg);

        void showLoading();

        /**
         * Pairs with showLoading; it must run on every exit path.
         */
        void hideLoading();

    }
}
