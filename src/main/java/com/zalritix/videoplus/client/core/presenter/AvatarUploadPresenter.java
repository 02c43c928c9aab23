/*
 * Holds the AvatarView and a UserService for the avatar update chain (UploadOnSubscribe,
 * UploadSubscriber, ModifyUserInfoCallback, UpdateUserInfoCallback), which reach both through
 * package-private fields. connect() asks the MsConnectManager singleton to update user info and
 * calls onConnected when it answers.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.contract.person.AvatarPresenter.AvatarView;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

public class AvatarUploadPresenter {
    /**
     * Log tag that ModifyUserInfoCallback also writes under.
     */
    static final String TAG = AvatarUploadPresenter.class.getSimpleName();

    AvatarView view;
    UserService api;

    public AvatarUploadPresenter(AvatarView view) {
        this.view = view;
        api = new UserService();
    }

    public final void connect() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                view.onConnected();
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        };

        MsConnectManager.getInstance().updateUserInfo2(callback);
    }

}
