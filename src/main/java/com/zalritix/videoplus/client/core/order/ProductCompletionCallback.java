/*
 * Reports a completion call to ProductListPresenter's view. Any answer, whatever it holds, shows
 * completion, and a failed call passes its message to showCompletionError.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class ProductCompletionCallback implements ResponseCallback {
    final ProductListPresenter presenter;

    public ProductCompletionCallback(ProductListPresenter productListPresenter) {
        this.presenter = productListPresenter;
    }

    @Override
    public void onResponse(Object result) {
        presenter.view.showCompletion();
    }

    @Override
    public void onFailure(String message) {
        presenter.view.showCompletionError(message);
    }
}
