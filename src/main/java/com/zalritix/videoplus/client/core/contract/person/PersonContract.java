package com.zalritix.videoplus.client.core.contract.person;

/**
 * 个人信息界面
 */

public class PersonContract {

    /**
     * "My" page view: TV bind, unread count, marketing text and user info.
     */
    public interface PersonView {

        /**
         * The TV relation was created.
         */
        void onRelationCreated();

        void showRelationError(String errorMsg);

        void showUnreadCount(String count);

        void showMessage(String msg);

        void showMarketingDesc(String desc);

        void onUserInfoUpdated();

        void showSuccess(String msg);

        void showError(String errorMsg);

    }

}
