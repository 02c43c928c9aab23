package com.zalritix.videoplus.client.core.contract.person;

/**
 * 我的 -> 历史
 */
public final class LogoutContract {

    /**
     * History view of the logout contract with only loading states.
     */
    public interface HistoryView {

        void showLoading();

        void hideLoading();

    }

}
