package com.zalritix.videoplus.client.core.api;

import com.google.gson.Gson;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.FriendsBean;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.ISocialApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialModel {
    private static final String TAG = SocialModel.class.getSimpleName();

    /**
     * The uid is sent as its decimal string form, so every request map below carries the same
     * value.
     */
    public static String getCurrentUid() {
        return String.valueOf(UserInfoDbManager.getInstance().getCurrentUid());
    }

    /**
     * 同步好友列表
     */
    public final void loadFriendList(int pageNumber, final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getCurrentUid());
        // A fixed page size of 999 lets one call fetch the whole friend list; pageNumber only
        // selects the page.
        map.put("pageSize", "999");
        map.put("pageNumber", String.valueOf(pageNumber));
        // The request runs on the io scheduler and callbacks arrive on the Android main thread, so
        // the callback may touch views.
        RetrofitClient.getInstance().getFriendApi().getFriendList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(ISocialApi.US.getFriendList) {
                    @Override
                    public void onNext(Object o) {
                        FriendsBean bean = (FriendsBean) o;
                        super.onNext(bean);
                        // Only code 0 counts as success; friends are saved locally before the
                        // callback sees them.
                        if (bean.getCode() == 0) {
                            List<FriendBean> friends = bean.getUsers();
                            FriendDbManager.getInstance().saveFriends(friends);
                            callback.onResponse(friends);
                        } else {
                            callback.onFailure("获取好友失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or parse errors reach the caller as the exception's text.
                        callback.onFailure(e.toString());
                    }
                });

    }
    public final void deleteFriend(final ResponseCallback callback , String friendUid){
        Map<String, String> map = new HashMap<>();
        map.put("uid", getCurrentUid());
        map.put("friendUid", friendUid);
        // No onError override here, so on failure the callback is never called; success is
        // reported whatever the code.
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
        // nickName is omitted entirely when the name is null or empty, rather than sent blank.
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
                        // A non-zero code is passed to onFailure with the server's message.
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
        map.put("uid", String.valueOf(userInfo.getUid()));
        map.put("phoneNo", userInfo.getPhoneNo());
        map.put("jid", userInfo.getJid());
        RetrofitClient.getInstance().getFriendApi().updateJid(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SocialModel$1(this, ISocialApi.US.updateJid, callback));
    }

    /**
     * 上传通讯录 (as JSON); the callback gets the server's answer.
     */
    public final void updataUserContacts(List<RecFriendBean> contacts, final ResponseCallback callback) {
        RetrofitClient.getInstance().getFriendApi().updataUserContacts(getCurrentUid(), new Gson().toJson(contacts))
                .compose(new SocialModel$9(this))
                .subscribe(new SocialModel$3(this, ISocialApi.US.updataUserContacts, callback));
    }

    /**
     * 获取通讯录名单; the callback gets the local contacts after the server types are merged in.
     */
    public final void loadRecMenu(final ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getCurrentUid());
        RetrofitClient.getInstance().getFriendApi().getRecMenu(map)
                .compose(new SocialModel$9(this))
                .subscribe(new SocialModel$5(this, ISocialApi.US.getRecMenu, callback));
    }

    /**
     * 邀请通讯录好友; every response reaches onResponse whatever its code.
     */
    public final void inviteFriend(RecFriendBean bean, final ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", getCurrentUid());
        map.put("phoneNo", bean.getPhoneNo());
        RetrofitClient.getInstance().getFriendApi().inviteFriend(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SocialModel$11(this, ISocialApi.US.inviteFriend, callback));
    }
}
