/*
 * Reports the outcome of deleting an order to OrderListPresenter's view. Only a result of
 * "ORD-000" counts as deleted, and any other result shows the delete error. A failed call shows
 * the network error view when NetworkUtils judges the message a network error, and the delete
 * error otherwise.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.DeleteOrderResultBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class DeleteOrderCallback implements ResponseCallback {
    final OrderListPresenter presenter;

    public DeleteOrderCallback(OrderListPresenter orderListPresenter) {
        this.presenter = orderListPresenter;
    }

    @Override
    public void onResponse(Object result) {
        DeleteOrderResultBean bean = (DeleteOrderResultBean) result;
        if (bean.getResult().equals("ORD-000")) {
            presenter.view.showDeleteSuccess();
        } else {
            presenter.view.showDeleteError();
        }
    }

    @Override
    public void onFailure(String message) {
        if (NetworkUtils.isNetworkError(message)) {
            presenter.view.showNetworkError();
        } else {
            presenter.view.showDeleteError();
        }
    }
}
