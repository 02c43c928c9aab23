/*
 * Declares two callbacks: a listener for the latest watched history entry, and a paged history
 * view with loading, error, delete and network callbacks.
 */
package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.person.HistoryBean;

/**
 * 家庭模式控制器
 */
public final class FamilyModeController {

    /**
     * Receives the latest watched history entry.
     */
    public interface UserHistoryListener {

        void onLatestWatched(HistoryBean.DataBean item);

    }

    public interface HistoryView {

        /**
         * Takes the current page and the total page count, so the view can show its place.
         */
        void showPage(int currentPage, int totalPages);

        void showLoading();

        void showError(String error);

        void showHistory(HistoryBean data);

        void hideLoading();

        void showNetworkError();

        void onDeleteSuccess(int position, int id);

        void onDeleteFailed();

    }

}
