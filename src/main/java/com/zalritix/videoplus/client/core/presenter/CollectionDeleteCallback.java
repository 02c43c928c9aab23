/*
 * Reports the outcome of a favourite-deletion request to the view of the CollectionPresenter it
 * holds. It hands back the position and index it was built with, unchanged, so the view can locate
 * the removed item.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.person.CollectionBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class CollectionDeleteCallback implements ResponseCallback {

    final CollectionPresenter presenter;
    final int position;
    final Integer index;

    public CollectionDeleteCallback(CollectionPresenter presenter, int position, Integer index) {
        this.presenter = presenter;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onResponse(Object object) {
        CollectionBean baseBean = (CollectionBean) object;
        // Only a zero code counts as deleted. Any other code produces no view callback at all.
        if (baseBean.getCode() == 0) {
            presenter.view.onCollectionDeleted(position, index);
        }
    }

    @Override
    public void onFailure(String error) {
        if (NetworkUtils.isNetworkError(error)) {
            presenter.view.onNetworkError();
        } else {
            // The error text is dropped here, so the view only learns that the delete did not go
            // through.
            presenter.view.onDeleteFailed();
        }
    }
}
