/*
 * Connects the collection screen to UserService. loadCollections fetches one page of collections,
 * and deleteCollection hands removal to CollectionDeleteCallback; both paths report back through
 * the same view. Request failures are split into network errors and other errors before reaching
 * the view.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.person.CollectionBean;
import com.zalritix.videoplus.client.core.contract.person.CollectionContract;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class CollectionPresenter extends CollectionContract {

    /**
     * Package-private so that CollectionDeleteCallback can report through the same view.
     */
    CollectionContract.CollectionView view;
    public UserService repository;

    public CollectionPresenter(CollectionContract.CollectionView view) {
        this.view = view;
        repository = new UserService();
    }

    public final void loadCollections(String cid, final int pageNo) {
        repository.getCollections(cid, pageNo, new ResponseCallback() {

            @Override
            public void onResponse(Object object) {
                CollectionBean cBeanList = (CollectionBean) object;
                // A non-zero code is ignored, so the view gets neither data nor an error for it.
                if (cBeanList.getCode() == 0) {
                    view.onCollectionsLoaded(cBeanList);
                }
            }

            @Override
            public void onFailure(String error) {
                if (NetworkUtils.isNetworkError(error)) {
                    view.onNetworkError();
                } else {
                    // The raw error text from the request is passed on unchanged.
                    view.onError(error);
                }
            }

        });
    }

    /** Deletes the favourite objectId; the view hears of it with the position and index. */
    public final void deleteCollection(String objectId, int position, Integer index) {
        repository.deleteCollections(objectId, new CollectionDeleteCallback(this, position, index));
    }
}
