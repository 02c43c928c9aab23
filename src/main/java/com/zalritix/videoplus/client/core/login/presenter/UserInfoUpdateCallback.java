/*
 * Merges a fetched user profile into the stored current user. Only the face image, nickname and
 * user auth are copied, so all other stored fields stay as they are. With no stored user, the
 * fetched profile is saved whole. A null response or a failure leaves the store as it was.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;

public final class UserInfoUpdateCallback implements ResponseCallback {
    final StartupPresenter presenter;

    public UserInfoUpdateCallback(StartupPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onFailure(String error) {
        
    }

    @Override
    public final void onResponse(Object response) {
        UserInfoBean data = (UserInfoBean)response;
        if(data!=null){
            Object currentUser = UserInfoDbManager.getInstance().getCurrentUser();
            // The stored user is cast to UserInfoBean, so getCurrentUser must return that type
            // here.
            if(currentUser!=null){
                ((UserInfoBean)currentUser).setFaceImg(data.getFaceImg());
                ((UserInfoBean)currentUser).setNickName(data.getNickName());
                ((UserInfoBean)currentUser).setUserAuth(data.getUserAuth());
                UserInfoDbManager.getInstance().saveUser((UserInfoBean)currentUser);
            } else {
                UserInfoDbManager.getInstance().saveUser(data);
            }
        }
    }
}
