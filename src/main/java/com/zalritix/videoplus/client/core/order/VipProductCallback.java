/*
 * Shows VIP products on VipProductPresenter's view only when the result is "ORD-000" and the
 * product list is non-empty. An "ORD-000" answer with zero products shows the fixed text "data is
 * null", other results show the server message, and failed calls show their failure text.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.VipProductBean;

public final class VipProductCallback implements ResponseCallback {
    final VipProductPresenter presenter;
    public VipProductCallback(VipProductPresenter vipProductPresenter) {
        this.presenter = vipProductPresenter;
    }
    @Override
    public void onResponse(Object result) {
        VipProductBean bean = (VipProductBean) result;
        if (bean.getResult().equals("ORD-000")) {
            if (bean.getProductList().size() > 0) {
                presenter.view.showVipProducts(bean);
            } else {
                presenter.view.showError("data is null");
            }
        } else {
            presenter.view.showError(bean.getMessage());
        }
    }
    @Override
    public void onFailure(String message) {
        presenter.view.showError(message);
    }
}
