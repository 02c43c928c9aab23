/*
 * Makes the client's social calls (friend list, delete and add friend, JID upload, contact upload,
 * contact match list and invite) through the friend API of RetrofitClient. Each call is an RxJava
 * Observable that subscribes on the io scheduler and is observed on the Android main thread. Most
 * request maps carry the current user's uid from UserInfoDbManager; updateJid instead takes the
 * uid from the UserInfoBean it is given. Each response reaches an ApiSubscriber, either anonymous
 * or one of the nested classes. That subscriber calls the base onNext with its ApiRequest tag
 * first and then reports to a ResponseCallback. The friend list and the contact match results are
 * also written to FriendDbManager or RecFriendDbManager before the callback runs.
 */
package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.FriendJsonBase;
import com.zalritix.videoplus.client.core.bean.person.FriendsBean;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.dao.RecFriendDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;
import com.zalritix.videoplus.client.core.retrofit.ISocialApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SocialModel {
    private static final String TAG = SocialModel.class.getSimpleName();

    /**
     * Static and read on every call, so each request map holds whichever uid is current when it is
     * built; RecMenuAfterUploadFunc uses it without a SocialModel.
     */
    public static String getCurrentUid() {
        return String.valueOf(UserInfoDbManager.getInstance().getCurrentUid());
    }

    /**
     * 同步好友列表
     */
    public final void loadFriendList(int pageNumber, final ResponseCallback callback) {
        // pageSize is fixed at 999; only pageNumber changes between calls.
        Map<String, String> map = new HashMap<>();
        map.put("uid", getCurrentUid());
        map.put("pageSize", "999");
        map.put("pageNumber", String.valueOf(pageNumber));
        RetrofitClient.getInstance().getFriendApi().getFriendList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(ISocialApi.US.getFriendList) {
                    @Override
                    public void onNext(Object o) {
                        FriendsBean bean = (FriendsBean) o;
                        super.onNext(bean);
                        // Code 0 means success; the users are passed to
                        // FriendDbManager.saveFriends before the same list goes to onResponse.
                        if (bean.getCode() == 0) {
                            List<FriendBean> friends = bean.getUsers();
                            FriendDbManager.getInstance().saveFriends(friends);
                            callback.onResponse(friends);
                        } else {
                            // The failure text is a fixed message, not the server's getMessage.
                            callback.onFailure("获取好友失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailure(e.toString());
                    }
                });

    }
    public final void deleteFriend(final ResponseCallback callback , String friendUid){
        Map<String, String> map = new HashMap<>();
        map.put("uid", getCurrentUid());
        map.put("friendUid", friendUid);
        // Every response goes to onResponse whatever its code, so the caller has to check
        // BaseBean.getCode itself. No onError is overridden, so a failed request reaches only the
        // ApiSubscriber base and the callback is not called.
        RetrofitClient.getInstance().getFriendApi().deleteFrind(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(ISocialApi.US.deleteFrind) {
                    @Override
                    public void onNext(Object o) {
                        BaseBean baseBean = (BaseBean)o;
                        super.onNext(baseBean);
                        callback.onResponse(baseBean);
                    }
                });


    }

    /**
     * 添加好友，昵称非空时一并提交
     */
    public final void addFriend(final ResponseCallback callback, RecFriendBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", getCurrentUid());
        map.put("friendUid", String.valueOf(bean.getUserId()));
        if (bean.getName() != null && !bean.getName().isEmpty()) {
            map.put("nickName", bean.getName());
        }
        RetrofitClient.getInstance().getFriendApi().addFriend(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(ISocialApi.US.addFriend){
                    @Override
                    public void onNext(Object o) {
                        BaseBean baseBean = (BaseBean) o;
                        super.onNext(baseBean);
                        if (baseBean.getCode() == 0) {
                            callback.onResponse(baseBean);
                        } else {
                            callback.onFailure(baseBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 上传JID; the callback may be null.
     */
    public final void updateJid(UserInfoBean userInfo, final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The uid comes from userInfo rather than getCurrentUid, so the request describes the user
        // record that was passed in.
        map.put("uid", String.valueOf(userInfo.getUid()));
        map.put("phoneNo", userInfo.getPhoneNo());
        map.put("jid", userInfo.getJid());
        RetrofitClient.getInstance().getFriendApi().updateJid(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateJidSubscriber(this, ISocialApi.US.updateJid, callback));
    }

    /**
     * 上传通讯录 (as JSON); the callback gets the server's answer.
     */
    public final void updataUserContacts(List<RecFriendBean> contacts, final ResponseCallback callback) {
        // The uid and the Gson JSON of the contacts go as two separate arguments rather than a
        // map. IoToMainTransformer gives the same io and main-thread scheduling as the other
        // calls.
        RetrofitClient.getInstance().getFriendApi().updataUserContacts(getCurrentUid(), new Gson().toJson(contacts))
                .compose(new IoToMainTransformer(this))
                .subscribe(new UpdateContactsSubscriber(this, ISocialApi.US.updataUserContacts, callback));
    }

    /**
     * 获取通讯录名单; the callback gets the local contacts after the server types are merged in.
     */
    public final void loadRecMenu(final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getCurrentUid());
        RetrofitClient.getInstance().getFriendApi().getRecMenu(map)
                .compose(new IoToMainTransformer(this))
                .subscribe(new RecMenuSubscriber(this, ISocialApi.US.getRecMenu, callback));
    }

    /**
     * 邀请通讯录好友; every response reaches onResponse whatever its code.
     */
    public final void inviteFriend(RecFriendBean bean, final ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", getCurrentUid());
        map.put("phoneNo", bean.getPhoneNo());
        // Only the uid and the contact's phone number are sent.
        RetrofitClient.getInstance().getFriendApi().inviteFriend(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteFriendSubscriber(this, ISocialApi.US.inviteFriend, callback));
    }

    /**
     * The only subscriber here that checks callback for null, in both onNext and onError; the
     * other subscribers need a non-null callback.
     */
    static final class UpdateJidSubscriber extends ApiSubscriber {
        final SocialModel socialModel;

        final ResponseCallback callback;

        UpdateJidSubscriber(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback){
            super(apiRequest);
            this.socialModel = socialModel;
            this.callback = callback;
        }

        @Override
        public void onNext(Object o) {
            BaseBean baseBean = (BaseBean) o;
            super.onNext(baseBean);
            // Logged for every response, whatever its code.
            Log.i("SocialModel", "updateUserJid onsuccess");
            if (callback != null) {
                callback.onResponse(baseBean);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (callback != null) {
                callback.onFailure(e.toString());
            }
        }
    }

    /**
     * Handles the contact upload: code 0 passes the BaseBean to onResponse, any other code sends
     * the server message to onFailure, and a stream error sends the exception text.
     */
    public static final class UpdateContactsSubscriber extends ApiSubscriber {
        final SocialModel socialModel;

        final ResponseCallback callback;

        public UpdateContactsSubscriber(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback) {
            super(apiRequest);
            this.socialModel = socialModel;
            this.callback = callback;
        }

        @Override
        public void onNext(Object o) {
            BaseBean baseBean = (BaseBean) o;
            super.onNext(baseBean);
            if (baseBean.getCode() == 0) {
                callback.onResponse(baseBean);
            } else {
                callback.onFailure(baseBean.getMessage());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            callback.onFailure(e.toString());
        }
    }

    /**
     * Merges the server's contact match list into the local contacts. Its success test compares
     * the code with the string "0", while the BaseBean subscribers compare getCode with the int 0.
     */
    public static final class RecMenuSubscriber extends ApiSubscriber {
        final SocialModel socialModel;

        final ResponseCallback callback;

        public RecMenuSubscriber(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback) {
            super(apiRequest);
            this.socialModel = socialModel;
            this.callback = callback;
        }

        @Override
        public void onNext(Object o) {
            FriendJsonBase result = (FriendJsonBase) o;
            super.onNext(result);
            BuglyLog.d("SHIJIA_LOGCAT", "getUserContacts response = " + result.getMessage());
            if ("0".equals(result.getCode())) {
                // Loaded first so that matching local records can be patched in memory as the
                // server entries are walked.
                List<RecFriendBean> list = RecFriendDbManager.getInstance().loadDataSourceFriends();
                if (result.getResult() != null && result.getResult().size() > 0) {

                    List<RecFriendBean> list2 = result.getResult();
                    for (RecFriendBean rest : list2) {
                        // Server type 1 stays 1 and every other value becomes 2; for example, type
                        // 0 or type 3 both give 2.
                        int type = rest.getType() == 1 ? 1 : 2;
                        // 与本地记录按手机号比对，类型变化时写回数据库
                        for (RecFriendBean comparefriend : list) {
                            // The first local record with the same phone number is the match; the
                            // break stops there, so later local duplicates are left alone. The
                            // database is written only when the mapped type differs. For example,
                            // local customizetype 2 with server type 1 writes 1, while local 2
                            // with server type 5 maps to 2 and writes nothing.
                            if (comparefriend.getPhoneNo().equals(rest.getPhoneNo())) {
                                if (comparefriend.getCustomizetype() != type) {
                                    RecFriendDbManager.getInstance().updateRecFriendsType(rest.getPhoneNo(), type, rest.getUserId());
                                }
                                // The matched object gets the raw server type, the mapped
                                // customizetype and the server userId even when no database write
                                // happened.
                                comparefriend.setType(rest.getType());
                                comparefriend.setCustomizetype(type);
                                comparefriend.setUserId(rest.getUserId());
                                break;
                            }
                        }
                    }
                    // After the loop the list is read again from the database, so the callback
                    // gets the stored rows, not the patched objects. If the server result is null
                    // or empty, the first load is passed on unchanged.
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

    /**
     * Ignores the server's result list and, on code "0", returns the contacts already stored in
     * RecFriendDbManager. No onError is overridden, so stream errors never reach the callback.
     */
    public static final class StoredContactsSubscriber extends ApiSubscriber {
        final SocialModel socialModel;

        final ResponseCallback callback;

        public StoredContactsSubscriber(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback) {
            super(apiRequest);
            this.socialModel = socialModel;
            this.callback = callback;
        }

        @Override
        public void onNext(Object o) {
            FriendJsonBase result = (FriendJsonBase) o;
            super.onNext(result);
            BuglyLog.d("SHIJIA_LOGCAT", "getUserContacts response = " + result.getMessage());
            if ("0".equals(result.getCode())) {
                callback.onResponse(RecFriendDbManager.getInstance().loadDataSourceFriends());

            } else {
                callback.onFailure(result.getMessage());
            }
        }
    }

    /**
     * Passed to compose so that one object applies subscribeOn(io) and observeOn(main thread) to
     * any Observable.
     */
    public static final class IoToMainTransformer implements Observable.Transformer {
        final SocialModel socialModel;

        public IoToMainTransformer(SocialModel socialModel) {
            super();
            this.socialModel = socialModel;
        }

        @Override
        public Object call(Object o) {
            Observable observable = (Observable) o;
            return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

    }

    /**
     * Turns the BaseBean from a contact upload into a new getRecMenu Observable instead of a
     * value. Used with flatMap, this runs the contact match fetch after the upload response
     * arrives.
     */
    public static final class RecMenuAfterUploadFunc implements Func1 {
        final SocialModel socialModel;

        public RecMenuAfterUploadFunc(SocialModel socialModel) {
            super();
            this.socialModel = socialModel;
        }

        @Override
        public Object call(Object o) {
            BaseBean baseBean = (BaseBean) o;
            // Apart from this logged message, the upload response is dropped.
            BuglyLog.d("SHIJIA_LOGCAT", "updataUserContacts response = " + baseBean.getMessage());
            Map<String, String> map = new HashMap<>();
            // The uid is read when call runs, not when the function is built.
            map.put("uid", SocialModel.getCurrentUid());
            return RetrofitClient.getInstance().getFriendApi().getRecMenu(map);

        }
    }

    /**
     * Handles the invite response: onNext passes the BaseBean on without checking its code, and a
     * stream error sends the exception text to onFailure.
     */
    public static final class InviteFriendSubscriber extends ApiSubscriber {
        final SocialModel socialModel;

        final ResponseCallback callback;

        public InviteFriendSubscriber(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback) {
            super(apiRequest);
            this.socialModel = socialModel;
            this.callback = callback;
        }

        @Override
        public void onNext(Object o) {
            BaseBean baseBean = (BaseBean) o;
            super.onNext(baseBean);
            callback.onResponse(baseBean);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            callback.onFailure(e.toString());
        }
    }
}
