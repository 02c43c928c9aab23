/*
 * Maps the create-order answer for PayPresenter onto its view. A result of "ORD-000" starts
 * payment with the answer's sequence id and merchant code. Otherwise the server message is shown,
 * or a fixed reorder prompt when that message is null or empty; failed calls show their own
 * message.
 */
package com.zalritix.videoplus.client.core.order;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.CreateOrderBean;

public final class CreateOrderCallback implements ResponseCallback {
    final PayPresenter presenter;

    public CreateOrderCallback(PayPresenter payPresenter) {
        this.presenter = payPresenter;
    }

    @Override
    public void onResponse(Object result) {
        CreateOrderBean bean = (CreateOrderBean) result;
        if (bean.getResult().equals("ORD-000")) {
            presenter.view.startPay(bean.getSequenceId(), bean.getMerchantCode());
        } else if (TextUtils.isEmpty(bean.getMessage())) {
            presenter.view.showOrderError("下单失败，请重新下单！");
        } else {
            presenter.view.showOrderError(bean.getMessage());
        }
    }

    @Override
    public void onFailure(String message) {
        presenter.view.showOrderError(message);
    }
}
