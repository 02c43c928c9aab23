package com.zalritix.videoplus.client.core.api;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.FriendJsonBase;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.dao.RecFriendDbManager;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import java.util.List;

public final class SocialModel$5 extends ApiSubscriber {
    final SocialModel socialModel;

    final ResponseCallback callback;

    public SocialModel$5(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.socialModel = socialModel;
        this.callback = callback;
    }

    @Override
    public void onNext(Object o) {
        FriendJsonBase result = (FriendJsonBase) o;
        super.onNext(result);
        BuglyLog.d("SHIJIA_LOGCAT", "getUserContacts response = " + result.getMessage());
        // The code is compared as the string "0", unlike the int codes in BaseBean responses.
        if ("0".equals(result.getCode())) {
            List<RecFriendBean> list = RecFriendDbManager.getInstance().loadDataSourceFriends();
            if (result.getResult() != null && result.getResult().size() > 0) {

                List<RecFriendBean> list2 = result.getResult();
                for (RecFriendBean rest : list2) {
                    // Any type other than 1 is stored as customizetype 2, so the local type is
                    // always 1 or 2.
                    int type = rest.getType() == 1 ? 1 : 2;
                    // 与本地记录按手机号比对，类型变化时写回数据库
                    for (RecFriendBean comparefriend : list) {
                        // Matching is by phone number and stops at the first hit; a server entry
                        // with no local match is ignored.
                        if (comparefriend.getPhoneNo().equals(rest.getPhoneNo())) {
                            // The database is written only when the stored type differs, but the
                            // in-memory entry is always refreshed.
                            if (comparefriend.getCustomizetype() != type) {
                                RecFriendDbManager.getInstance().updateRecFriendsType(rest.getPhoneNo(), type, rest.getUserId());
                            }
                            comparefriend.setType(rest.getType());
                            comparefriend.setCustomizetype(type);
                            comparefriend.setUserId(rest.getUserId());
                            break;
                        }
                    }
                }
                // The list is reloaded so the caller gets the database state after updates; with
                // an empty or null result the first load is returned.
                list = RecFriendDbManager.getInstance().loadDataSourceFriends();
            }

            callback.onResponse(list);

        } else {
            callback.onFailure(result.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
