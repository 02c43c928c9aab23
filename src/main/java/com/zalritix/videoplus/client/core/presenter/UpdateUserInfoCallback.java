/*
 * Final step of the avatar update. It merges the refetched avatar and nickname into the locally
 * stored current user, saves it, then tells the AvatarView the upload succeeded. A failed fetch
 * reports onUploadFailed with the error text.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;

final class UpdateUserInfoCallback implements ResponseCallback {
    final AvatarUploadPresenter presenter;

    UpdateUserInfoCallback(AvatarUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        UserInfoBean info = (UserInfoBean) data;

        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        // Only faceImg and nickName come from the reply; every other field of the stored user is
        // kept.
        user.setFaceImg(info.getFaceImg());
        user.setNickName(info.getNickName());
        // Saving before the view call lets the view read the new avatar from UserInfoDbManager
        // when it reacts.
        UserInfoDbManager.getInstance().saveUser(user);
        presenter.view.onUploadSuccess();
    }

    @Override
    public void onFailure(String errorMsg) {
        presenter.view.onUploadFailed(errorMsg);
    }
}
