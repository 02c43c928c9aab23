/*
 * Second step of the avatar update. After updateUserInfo succeeds, it refetches the current user's
 * info through the presenter's UserService and hands the result to UpdateUserInfoCallback. On
 * failure the error text reaches the AvatarView.
 */
package com.zalritix.videoplus.client.core.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;

final class ModifyUserInfoCallback implements ResponseCallback {
    final AvatarUploadPresenter presenter;

    ModifyUserInfoCallback(AvatarUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        Log.d(AvatarUploadPresenter.TAG, "modifyUserInfo() success!");

        AvatarUploadPresenter u = presenter;
        // The current user's uid, turned into a String by concatenation, is passed as both
        // arguments of fetchUserInfo.
        String uid = "" + UserInfoDbManager.getInstance().getCurrentUser().getUid();
        u.api.fetchUserInfo(uid, uid, new UpdateUserInfoCallback(u));
    }

    @Override
    public void onFailure(String errorMsg) {
        Log.d(AvatarUploadPresenter.TAG, "modifyUserInfo() failure for:" + errorMsg);
        presenter.view.showError(errorMsg);
    }
}
