/*
 * Tells RelationPresenter's PersonView whether a TV relation was created. showRelationError covers
 * both a false reply and a failed request.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class TvBindCallback implements ResponseCallback {
    final RelationPresenter presenter;

    public TvBindCallback(RelationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        // The reply is a Boolean; a null reply throws when unboxed.
        if ((Boolean) data) {
            presenter.view.onRelationCreated();
        } else {
            presenter.view.showRelationError("create relation failure");
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        presenter.view.showRelationError(errorMsg);
    }
}
