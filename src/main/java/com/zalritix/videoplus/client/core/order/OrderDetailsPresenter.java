/*
 * Loads one order's details and requests authentication of a program under an order, both through
 * OrderManager, with callbacks that update the view. Details go to the view as received, with no
 * result-code check. For authentication, "ORD-000" and "ORD-400" both reach showAuthResult, as
 * true and false, with the full answer, and other codes show the server message.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.contract.order.OrderDetailsContract;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class OrderDetailsPresenter {

    OrderDetailsContract.OrderDetailsView view;
    private OrderManager request;

    public OrderDetailsPresenter(OrderDetailsContract.OrderDetailsView view) {
        this.view = view;
        request = new OrderManager();
    }

    public void loadOrderDetails(String orderId) {
        request.findOrderDetails2(orderId, new ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                OrderDetailsBean bean = (OrderDetailsBean) result;
                view.showOrderDetails(bean);
            }

            @Override
            public void onFailure(String message) {

                // Load failures never show the raw message; the text only decides between the
                // network error and the load error.
                if (NetworkUtils.isNetworkError(message)) {

                    view.showNetworkError();
                } else {

                    view.showLoadError();
                }
            }
        });

    }

    public void authenticateOrder(String userId, String programCode, String orderId, String orderType) {
        request.movieAuthentic2(userId, programCode, orderId, orderType, new ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                AuthenticBean bean = (AuthenticBean) result;
                // With the constant on the left, a null result falls through to showError instead
                // of throwing.
                if ("ORD-000".equals(bean.getResult())) {
                    view.showAuthResult(true, bean);
                } else if ("ORD-400".equals(bean.getResult())) {
                    view.showAuthResult(false, bean);
                } else {
                    view.showError(bean.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                if (NetworkUtils.isNetworkError(message)) {
                    view.showNetworkError();
                } else {
                    view.showError(message);
                }
            }
        });
    }

}
