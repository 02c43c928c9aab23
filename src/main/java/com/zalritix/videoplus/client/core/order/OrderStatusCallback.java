/*
 * Turns a pay-status answer into view updates for OrderStatusPresenter. Only a result of "PAY-000"
 * shows the order as paid; any other result shows the server message, and a failed call shows its
 * failure text.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.OrderStatusBean;

public final class OrderStatusCallback implements ResponseCallback {
    final OrderStatusPresenter presenter;

    public OrderStatusCallback(OrderStatusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object result) {
        OrderStatusBean bean = (OrderStatusBean)result;
        if (bean.getResult().equals("PAY-000")) {
            presenter.view.showPaid();
        } else {
            presenter.view.showError(bean.getMessage());
        }
    }

    @Override
    public void onFailure(String message) {
        presenter.view.showError(message);
    }
}
