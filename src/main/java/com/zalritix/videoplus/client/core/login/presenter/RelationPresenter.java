/*
 * Holds the relation view so that RelationCallback can reach it through the package-visible field.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import com.zalritix.videoplus.client.core.contract.launch.RelationContract.RelationView;

public final class RelationPresenter {
    RelationView view;

    public RelationPresenter(RelationView view) {
        this.view = view;
    }
}
