package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.person.CollectionBean;

public class CollectionContract {

    /**
     * Collection view with paging.
     */
    public interface CollectionView {

        /**
         * Page numbers as given by the caller; totalPages bounds currentPage.
         */
        void showPage(int currentPage, int totalPages);

        void showLoading();

        void showError(String msg);

        void showCollections(CollectionBean data);

        void hideLoading();

    }
}
