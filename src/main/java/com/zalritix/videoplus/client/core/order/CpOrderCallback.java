/*
 * Maps the create-order answer for CpListPresenter onto its view. Only a result of "ORD-000"
 * starts payment, with the answer's sequence id and merchant code. Every other result and every
 * failed call ends in the same showOrderFailure, whatever message the answer carries.
 */
package com.zalritix.videoplus.client.core.order;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.CreateOrderBean;

public final class CpOrderCallback implements ResponseCallback {
    final CpListPresenter presenter;

    public CpOrderCallback(CpListPresenter cpListPresenter) {
        this.presenter = cpListPresenter;
    }

    @Override
    public void onResponse(Object result) {
        CreateOrderBean bean = (CreateOrderBean) result;

        if (bean.getResult().equals("ORD-000")) {
            String sequenceId = bean.getSequenceId();
            String merchantCode = bean.getMerchantCode();
            presenter.view.startPay(sequenceId,merchantCode);
        } else if (TextUtils.isEmpty(bean.getMessage())) {
            presenter.view.showOrderFailure();
        } else {
            String message = bean.getMessage();
            presenter.view.showOrderFailure();
        }
    }

    @Override
    public void onFailure(String message) {
        presenter.view.showOrderFailure();
    }
}
