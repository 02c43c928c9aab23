package com.zalritix.videoplus.client.core.api;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.FriendJsonBase;
import com.zalritix.videoplus.client.core.dao.RecFriendDbManager;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class SocialModel$8 extends ApiSubscriber {
    final SocialModel socialModel;

    final ResponseCallback callback;

    public SocialModel$8(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.socialModel = socialModel;
        this.callback = callback;
    }

    @Override
    public void onNext(Object o) {
        FriendJsonBase result = (FriendJsonBase) o;
        super.onNext(result);
        BuglyLog.d("SHIJIA_LOGCAT", "getUserContacts response = " + result.getMessage());
        // On success the server data itself is not used; the caller gets the locally stored list.
        if ("0".equals(result.getCode())) {
            // The code is compared as the string "0".
            callback.onResponse(RecFriendDbManager.getInstance().loadDataSourceFriends());

        } else {
            callback.onFailure(result.getMessage());
        }
    }
}
