/*
 * Issues user-center requests through RetrofitClient's user-center API. Each request is built as a
 * string map, run on the io scheduler, and delivered on the Android main thread to a subscriber
 * that reports to a ResponseCallback. Some methods handle the result in an inline ApiSubscriber,
 * and others hand it to observer classes of this package, passing this service along. Anonymous
 * login and the user-info fetch write the current user through UserInfoDbManager, and several
 * calls read it to fill the uid. Requests return at once, and results arrive later.
 */
package com.zalritix.videoplus.client.core.api;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.AnonyUserBean;
import com.zalritix.videoplus.client.core.bean.login.JsonUserResult;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserService {

    /**
     * The log tag is shared by observer classes of this package, such as SuperLoginObserver and
     * FriendWatchingSubscriber.
     */
    public static final String tag = UserService.class.getSimpleName();

    //存放匿名用户id
    public String anonyUid = "";
    /**
     * 匿名用户登陆
     */
    public final void anonymousLogin(ResponseCallback responseCallback) {
        Map<String, String> map = new HashMap<>();
        String imei = DeviceUtils.getImei(App.instance);
        map.put("devicetype", "MOBILE");
        map.put("deviceid", imei);
        map.put("idType", "2");
        map.put("version", DeviceUtils.getAppVersion());
        map.put("domain", ServerConfig.getInstance().getConfig("BIMS_DOMAIN"));

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // onNext and onError on the main thread, so callbacks can touch the UI.
        RetrofitClient.getInstance().getUserCenterApi().userAnonyLogin(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AnonyUserBean>(IUserCenterApi.UC.userAnonyLogin){
                    @Override
                    public final void onNext(AnonyUserBean t) {
                        super.onNext(t);
                        // anonyUid is set before the code check, so it changes even when the login
                        // fails. A zero uid resets it to an empty string, and a uid of 12345 gives
                        // "12345".
                        if (0 != t.getUid()) {
                            anonyUid = "" + t.getUid();
                        } else {
                            anonyUid = "";
                        }
                        if (0 == t.getCode()) {
                            UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
                            // An existing user is kept; only its anonymous uid is set. Its uid is
                            // replaced only when it is 0 or the marker -95 that fetchUserInfo's
                            // onError stores. For example, a stored -95 with response uid 800
                            // becomes uid 800 and anonymous uid 800.
                            if (userInfoBean != null) {
                                userInfoBean.setAnonyUid(t.getUid());
                                if (userInfoBean.getUid() == 0
                                        || userInfoBean.getUid() == -95L) {
                                    userInfoBean.setUid(t.getUid());
                                }
                                UserInfoDbManager.getInstance().saveUser(userInfoBean);
                            } else {
                                // With no stored user, a new anonymous user is built from the
                                // response, with uid and anonymous uid equal. clearUser runs
                                // before it is saved.
                                UserInfoBean user = new UserInfoBean();
                                user.setUid(t.getUid());
                                user.setAnonyUid(t.getUid());
                                user.setSk(t.getSk());
                                user.setDefUid(t.getDefUid());
                                user.setIsAnony(true);
                                UserInfoDbManager.getInstance().clearUser();
                                UserInfoDbManager.getInstance().saveUser(user);
                            }

                            // The callback gets the raw AnonyUserBean, and only after the user has
                            // been saved.
                            responseCallback.onResponse(t);
                        } else {
                            responseCallback.onFailure(t.getMessage());
                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        super.onError(e);
                        responseCallback.onFailure(e.toString());
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public final void fetchUserInfo(String _uid, String oprUid, ResponseCallback responseCallback) {
        // SuperLoginObserver calls this with the same value for uid and oprUid.
        Map<String, String> map = new HashMap<>();
        map.put("uid", _uid);
        map.put("oprUid", oprUid);
        RetrofitClient.getInstance().getUserCenterApi().getUserInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JsonUserResult>(IUserCenterApi.UC.getUserInfo){
                    @Override
                    public final void onNext(JsonUserResult t) {
                        super.onNext(t);
                        Log.i(tag, "获取用户信息成功");

                        // A successful result is not written to UserInfoDbManager here; only the
                        // error path saves.
                        UserInfoBean requestUser = t.getUserInfo();
                        responseCallback.onResponse(requestUser);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        super.onError(e);
                        // On failure, the current user, or a new empty one, gets uid -95 and is
                        // saved. anonymousLogin later treats -95 like 0 and overwrites it with the
                        // anonymous uid.
                        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
                        if(user == null){
                            user = new UserInfoBean();
                        }
                        user.setUid(-95L);
                        UserInfoDbManager.getInstance().saveUser(user);
                        responseCallback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * 查看历史记录
     *
     * @param uid         用户id
     * @param pageNo      开始页
     * @param callBack 回调
     */
    public final void loadWatchedHistory(String uid, int pageNo, final ResponseCallback<HistoryBean> callBack) {
        Log.i(tag, "getUserWatched() start");
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("deviceType", "MOBILE");
        map.put("pageNo", String.valueOf(pageNo));
        // The page size is fixed at 12, and pageNo is sent unchanged as a string.
        map.put("pageSize", "12");
        map.put("abilityString", ServerConfig.getInstance().getConfig("STBext"));
        RetrofitClient.getInstance().getUserCenterApi().getUserWatched(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<HistoryBean>(IUserCenterApi.UC.getUserWatched) {
                    @Override
                    public final void onNext(HistoryBean t) {
                        super.onNext(t);
                        callBack.onResponse(t);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        super.onError(e);
                        callBack.onFailure(e.toString());
                    }
                });
        // This is logged right after subscribing, so "end" appears before the response arrives.
        Log.i(tag, "getUserWatched() end");
    }

    /**
     * 删除历史记录: the user's entries of the comma list objectId.
     */
    public final void deleteHistory(String uid, String objectId, final ResponseCallback callBack) {
        // The uid comes from the caller here, unlike deleteCollections, which reads the current
        // uid.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("objectId", objectId);
        RetrofitClient.getInstance().getUserCenterApi().batchUserDeleteHistory(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteHistoryObserver(this, IUserCenterApi.UC.batchUserDeleteHistory, callBack));
    }

    /**
     * 更新用户信息
     */
    public final void updateUserInfo(final String newValue, String fieldName, final ResponseCallback<Map<String, String>> callBack) {
        Map<String, String> map = new HashMap<>();
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        // Both a stored user and a non-empty value are required. Otherwise onFailure is called at
        // once, on the calling thread, and no request is made.
        if (user != null && !TextUtils.isEmpty(newValue)) {
            map.put("uid", "" + user.getUid());
            // 修改昵称或者头像地址
            if("NICKNAME".equals(fieldName)){
                map.put("nickName", newValue);
            }else if("FACEIMG".equals(fieldName)){
                map.put("faceImg", newValue);
            }

            RetrofitClient.getInstance().getUserCenterApi().modifyUserInfo(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Map<String, String>>(IUserCenterApi.UC.modifyUserInfo){

                        @Override
                        public final void onNext(Map<String, String> t) {
                            super.onNext(t);
                            // The callback gets the raw response map; the stored user is not
                            // updated with the new value here.
                            callBack.onResponse(t);
                        }

                        @Override
                        public final void onError(Throwable e) {
                            super.onError(e);
                            callBack.onFailure(e.getMessage());
                        }
                    });

        } else {
            callBack.onFailure("用户信息为空");
        }
    }

    /**
     * 获取用户收藏, 12 per page like the watched history.
     */
    public final void getCollections(String cid, int pageNo, final ResponseCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // The uid is the stored current user's, not a parameter.
        map.put("uid", String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
        map.put("cid", cid);
        map.put("deviceType", "MOBILE");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "12");
        map.put("abilityString", ServerConfig.getInstance().getConfig("STBext"));
        RetrofitClient.getInstance().getUserCenterApi().getUserCollections(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CollectionObserver(this, IUserCenterApi.UC.getUserCollections, callBack));
    }

    /**
     * 删除用户收藏: the current user's favourites of the comma list objectId.
     */
    public final void deleteCollections(String objectId, final ResponseCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
        map.put("objectId", objectId);
        RetrofitClient.getInstance().getUserCenterApi().batchUserDeleteCollection(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CollectionObserver(this, IUserCenterApi.UC.batchUserDeleteCollection, callBack));
    }
}
