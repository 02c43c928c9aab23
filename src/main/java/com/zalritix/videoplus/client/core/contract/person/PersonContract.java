package com.zalritix.videoplus.client.core.contract.person;

/**
 * 个人信息界面
 */

public class PersonContract {

    /**
     * Person info view; each field is pushed separately.
     */
    public interface PersonView {

        void showNickname(String nick);

        /**
         * avatar is passed as a plain string.
         */
        void showAvatar(String avatar);

        void showGender(String gender);

        void showArea(String area);

        void showSignature(String signature);

        void showLoading();

        void hideLoading();

        void showError(String errorMsg);

    }

}
