/*
 * Passes a product list answer straight to ProductListPresenter's view. The result is cast to a
 * raw List with no code or emptiness check, and a failed call shows its failure text.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

import java.util.List;

public final class ProductListCallback implements ResponseCallback {
    final ProductListPresenter presenter;

    public ProductListCallback(ProductListPresenter productListPresenter) {
        this.presenter = productListPresenter;
    }

    @Override
    public void onResponse(Object result) {
        List list = (List) result;
        presenter.view.showProductList(list);
    }

    @Override
    public void onFailure(String message) {
        presenter.view.showError(message);
    }
}
