/*
 * Handles a product list refresh answer the same way as ProductListCallback. The result, cast to a
 * List, goes to showProductList unchecked, and a failure passes its message to showError.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

import java.util.List;

public final class ProductListRefreshCallback implements ResponseCallback {
    final ProductListPresenter presenter;

    public ProductListRefreshCallback(ProductListPresenter productListPresenter) {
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
