/*
 * Refreshes the signed-in user's stored profile after an update and reports to a UserInfoView. On
 * success, UpdateUserInfoCallback fetches the current user's info through the presenter's
 * UserService and passes a UserInfoFetchCallback. That callback copies the returned nickname and
 * face image into the locally stored user and saves it before notifying the view. connect() asks
 * MsConnectManager to update user info and reports success only.
 */
package com.zalritix.videoplus.client.core.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.contract.person.UserNickContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

public class UserInfoPresenter {
    static final String TAG = UserInfoPresenter.class.getSimpleName();
    UserNickContract.UserInfoView view;
    public UserService model;

    public UserInfoPresenter(UserNickContract.UserInfoView view) {
        this.view = view;
        model = new UserService();
    }

    /**
     * Failures from the connection manager are dropped, so the view only ever hears onSuccess from
     * this call.
     */
    public final void connect() {
        MsConnectManager.getInstance().updateUserInfo2(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                view.onSuccess();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public static final class UpdateUserInfoCallback implements ResponseCallback {

        final UserInfoPresenter presenter;

        public UpdateUserInfoCallback(UserInfoPresenter _presenter) {
            presenter = _presenter;
        }

        @Override
        public final void onResponse(Object response) {
            Log.d(TAG, "modifyUserInfo() success!");
            // The current uid comes from the local database and is passed as both fetchUserInfo
            // arguments. This makes it a lookup of the user's own record.
            String uid = UserInfoDbManager.getInstance().getCurrentUser().getUid() + "";
            presenter.model.fetchUserInfo(uid, uid, new UserInfoFetchCallback(presenter));
        }

        @Override
        public final void onFailure(String msg) {
            Log.d(TAG, "modifyUserInfo() failure for:" + msg);
            presenter.view.onError(msg);
        }
    }

    static final class UserInfoFetchCallback implements ResponseCallback {

        final UserInfoPresenter presenter;

        UserInfoFetchCallback(UserInfoPresenter _presenter) {
            presenter = _presenter;
        }

        @Override
        public final void onResponse(Object response) {
            UserInfoBean resp = (UserInfoBean) response;
            // Only nickname and face image are taken from the response. Other fields of the stored
            // user keep their local values, and the merged bean is written back before the view is
            // told.
            UserInfoBean bean = UserInfoDbManager.getInstance().getCurrentUser();
            bean.setNickName(resp.getNickName());
            bean.setFaceImg(resp.getFaceImg());

            // update user info
            UserInfoDbManager.getInstance().saveUser(bean);

            presenter.view.onUserInfoUpdated();
        }

        @Override
        public final void onFailure(String msg) {
            presenter.view.onUserInfoError();
        }
    }
}
