/*
 * Completes a phone login by storing the returned profile as the signed-in user, then chains two
 * more requests before leaving the login screen. First queryPrice2 runs for the new uid, and a
 * failure there goes straight to the main screen. On success a Jabber id is requested from the IMC
 * API, and the XMPP connected flag is set from its answer. Each branch of the inner callbacks ends
 * in navigateToMain, so once a profile is stored the later steps never keep the user on the login
 * screen.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.FamilyTvRepository;
import com.zalritix.videoplus.client.core.api.XmppJidCall;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LoginResultCallback implements ResponseCallback {
    final LoginPresenter presenter;

    public LoginResultCallback(LoginPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onFailure(String error) {
        presenter.view.showError(error);
    }

    @Override
    public final void onResponse(Object response) {
        UserInfoBean userInfoBean = (UserInfoBean) response;
        // A null profile keeps the login screen with an error and stores nothing.
        if (userInfoBean == null) {
            presenter.view.showError("用户信息错误");
        } else {
            // The anonymous uid of the user being replaced moves onto the new profile. A value of
            // 0 means there is none, and the new profile then keeps its own anonyUid.
            long anonyUid = UserInfoDbManager.getInstance().getCurrentUser().getAnonyUid();
            if (anonyUid != 0) {
                userInfoBean.setAnonyUid(anonyUid);
            }
            // The old record is cleared first, and the new profile is marked not anonymous before
            // it is saved.
            UserInfoDbManager.getInstance().clearUser();
            userInfoBean.setIsAnony(false);
            UserInfoDbManager.getInstance().saveUser(userInfoBean);
            final LoginPresenter loginPresenter = this.presenter;
            long uid = userInfoBean.getUid();
            // The price answer itself is not read here; only success or failure decides whether
            // the Jabber id step runs.
            loginPresenter.accountManager.queryPrice2(uid, new ResponseCallback() {
                @Override
                public void onFailure(final String error) {
                    Log.i("LoginPresenter", error);
                    loginPresenter.view.navigateToMain();
                }

                @Override
                public void onResponse(Object response) {
                    MsConnectManager instance = MsConnectManager.getInstance();
                    ResponseCallback anonymousClass1 = new ResponseCallback() {
                        @Override
                        public final void onFailure(String error) {
                            // The first argument records whether the Jabber id step worked; every
                            // call in this flow passes true as the second.
                            XmppManager.getInstance().setConnected(false, true);
                            loginPresenter.view.navigateToMain(); //failed, but go to main
                        }

                        @Override
                        public final void onResponse(Object response) {
                            // Only code 0 counts as a connection. Any other code sets the flag to
                            // false, but both paths open the main screen.
                            if (((BaseBean) response).getCode() == 0) {
                                XmppManager.getInstance().setConnected(true, true);
                                loginPresenter.view.navigateToMain();
                            } else {
                                XmppManager.getInstance().setConnected(false, true);
                                loginPresenter.view.navigateToMain();
                            }
                        }
                    };
                    Log.i(instance.logTag, "getJidXmpp() start");
                    FamilyTvRepository familyTvRepository = instance.mcRequests;
                    Log.i(FamilyTvRepository.TAG, "getJidXmpp() start");
                    String userType;
                    // The profile is read back from UserInfoDbManager instead of from the response
                    // that reached this callback.
                    UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
                    long uid = userInfoBean.getUid();
                    // userType is "2" for an anonymous user and "1" otherwise. The profile was
                    // saved as not anonymous above, so here it normally gives "1".
                    if (userInfoBean.getIsAnony()) {
                        userType = "2";
                    } else {
                        userType = "1";
                    }
                    Map<String, String> params = new HashMap();
                    params.put("uid", String.valueOf(uid));
                    params.put("userType", userType);
                    params.put("area", ServerConfig.getInstance().getConfig("BIMS_DOMAIN"));
                    // The request runs on the io scheduler and is observed on the main thread by
                    // XmppJidCall, which gets the uid, the profile and the callback above.
                    RetrofitClient.getInstance().getImcApi().getJid(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XmppJidCall(familyTvRepository, IMCApi.MC.getJid, uid, userInfoBean, anonymousClass1));
                    Log.i(FamilyTvRepository.TAG, "getJidXmpp() end");
                    Log.i(instance.logTag, "getJidXmpp() end");
                }
            });
        }
    }
}
