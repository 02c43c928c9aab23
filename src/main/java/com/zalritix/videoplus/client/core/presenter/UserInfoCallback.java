/*
 * Applies a fetched UserInfoBean to the locally stored current user for a RelationPresenter. Only
 * avatar and nickname are taken from the reply, the rest of the stored user is kept, and the
 * PersonView is told afterwards.
 */
package com.zalritix.videoplus.client.core.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;

public final class UserInfoCallback implements ResponseCallback {
    final RelationPresenter presenter;

    public UserInfoCallback(RelationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        UserInfoBean result = (UserInfoBean) data;

        // copy the updated avatar and nickname into the stored user
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        user.setFaceImg(result.getFaceImg());
        user.setNickName(result.getNickName());
        // The save happens before onUserInfoUpdated, so the view sees the stored values when it
        // reacts.
        UserInfoDbManager.getInstance().saveUser(user);
        presenter.view.onUserInfoUpdated();
    }

    @Override
    public void onFailure(String errorMsg) {
        // A failure is only logged under RelationPresenter's TAG, and the view gets no call.
        Log.d(presenter.TAG, " updateInfo failure reason:" + errorMsg);
    }
}
