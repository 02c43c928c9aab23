package com.zalritix.videoplus.client.core.contract.person;

/**
 * 邀请
 */
public final class InviteContract {

    /**
     * Invite view.
     */
    public interface InviteView {

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showSuccess();
    }

    /**
     * Invite actions; load fetches data and inviteUser sends an invite.
     */
    public interface InvitePresenter {

        void load();

        void inviteUser(String phone);

    }

}
