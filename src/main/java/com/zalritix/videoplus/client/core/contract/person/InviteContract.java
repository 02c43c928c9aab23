package com.zalritix.videoplus.client.core.contract.person;

/**
 * 邀请
 */
public final class InviteContract {

    /**
     * Invite view.
     */
    public interface InviteView {

        /**
         * The user was already invited ("SHARE-120").
         */
        void onAlreadyInvited();

        void onInviteSent();

        void onNetworkError();

        /**
         * Any other result; for the state query this means an invite code is still wanted.
         */
        void onRequestFailed();
    }

    /**
     * Invite actions; queryInviteState asks whether the user was invited and sendInvite sends an
     * invite code.
     */
    public interface InvitePresenter {

        void queryInviteState();

        void sendInvite(String employeeId);

    }

}
