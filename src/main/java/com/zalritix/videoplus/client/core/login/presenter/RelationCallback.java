/*
 * Turns the boolean answer of a create-relation request into the relation view's success or error
 * display. A false answer shows the fixed text "create relation failure", and a null answer would
 * throw when it is unboxed. A transport failure passes its message straight through.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class RelationCallback implements ResponseCallback {
    final RelationPresenter presenter;

    public RelationCallback(RelationPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onFailure(String error) {
        presenter.view.showRelationError(error);
    }

    @Override
    public final void onResponse(Object response) {
        if((Boolean)response){
            presenter.view.showRelationCreated();
        } else {
            presenter.view.showRelationError("create relation failure");
        }
    }
}
