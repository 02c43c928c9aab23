/*
 * Handles a reply carrying a jid and xmppCode. On code "0" it writes both into the stored user for
 * the given uid, saves that user, and hands the same callback on to SocialModel.updateJid. Other
 * codes and stream errors go to onFailure.
 */
package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.JidBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class XmppJidCall extends ApiSubscriber<JidBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;
    final UserInfoBean userInfo;
    /**
     * Selects which stored user receives the jid, since onNext looks the user up again by this
     * uid.
     */
    final long uid;

    public XmppJidCall(FamilyTvRepository repository, ApiRequest apiRequest, long uid, UserInfoBean userInfo, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.uid = uid;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public final void onNext(final JidBean jidBean) {
        super.onNext(jidBean);
        // The success code is the string "0", compared constant-first so that a null code falls to
        // the failure branch.
        if ("0".equals(jidBean.getCode())) {
            Log.i(repository.TAG, "获取jid和xmppCode成功");
            // The user is reloaded from UserInfoDbManager, so the saved record is the stored one
            // rather than the userInfo passed at construction.
            UserInfoBean user = UserInfoDbManager.getInstance().findUserByUid(uid);
            user.setJid(jidBean.getJid());
            user.setXmppCode(jidBean.getXmppCode());
            UserInfoDbManager.getInstance().saveUser(user);
            // Push the jid of the stored user to the social service
            SocialModel socialModel = new SocialModel();
            // On success this class does not call the callback itself, and passes it to updateJid
            // instead.
            socialModel.updateJid(user, callback);
        } else {
            callback.onFailure(jidBean.getMessage());
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
