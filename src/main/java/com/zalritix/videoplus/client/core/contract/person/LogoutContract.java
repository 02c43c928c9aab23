package com.zalritix.videoplus.client.core.contract.person;

/**
 * 我的 -> 历史
 */
public final class LogoutContract {

    /**
     * History view of the logout contract: the records were cleared (user logged out) or not.
     */
    public interface HistoryView {

        void onCleared();

        void onClearFailed();

    }

}
