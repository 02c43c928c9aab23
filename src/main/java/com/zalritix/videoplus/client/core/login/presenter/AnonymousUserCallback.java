/*
 * Handles the answer of the anonymous login started during startup. A success tells the view that
 * the anonymous login finished. On failure, a user that is already stored lets the app go on to
 * the main screen. With no stored user, a local anonymous user is saved and the login screen
 * opens.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;

final class AnonymousUserCallback implements ResponseCallback {
   final StartupPresenter presenter;

   AnonymousUserCallback(StartupPresenter instance) {
       this.presenter = instance;
   }

   @Override
   public final void onFailure(String error) {
        Object current = UserInfoDbManager.getInstance().getCurrentUser();
       if (current == null) {
           UserInfoBean userInfo = new UserInfoBean();
           // Both uid and anonyUid are set to -95 and the user is marked anonymous, so later reads
           // of the current uid give -95.
           userInfo.setUid(-95);
           userInfo.setAnonyUid(-95);
           userInfo.setIsAnony(true);
           UserInfoDbManager.getInstance().saveUser(userInfo);
           presenter.view.navigateToLogin();
       } else {
           presenter.view.navigateToMain();
       }

   }

   @Override
   public final void onResponse(Object response) {
       presenter.view.onAnonymousLoggedIn();
   }
}
