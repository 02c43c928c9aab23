/*
 * Reports the answer of PayPresenter's pay-info request. A result of "ORD-000" shows the pay info,
 * with no data from the answer passed on; any other result shows the server message, and a failed
 * call shows its failure text.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.pay.PayInfoBean;

public final class PayInfoCallback implements ResponseCallback {
    final PayPresenter presenter;
    public PayInfoCallback(PayPresenter payPresenter) {
        this.presenter = payPresenter;
    }

    @Override
    public void onResponse(Object result) {
        PayInfoBean bean = (PayInfoBean) result;
        if (bean.getResult().equals("ORD-000")) {
            String sequenceId = bean.getSequenceId();
            presenter.view.showPayInfo();
        } else {
            presenter.view.showPayError(bean.getMessage());
        }
    }

    @Override
    public void onFailure(String message) {
        presenter.view.showPayError(message);
    }
}
