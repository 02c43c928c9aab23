package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.person.CollectionBean;

public class CollectionContract {

    /**
     * Collection list view.
     */
    public interface CollectionView {

        void onCollectionsLoaded(CollectionBean data);

        void onNetworkError();

        void onError(String msg);

        /**
         * The collection at list position was deleted; index is the id the caller passed.
         */
        void onCollectionDeleted(int position, Integer index);

        void onDeleteFailed();

    }
}
