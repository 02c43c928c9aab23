/*
 * Turns a friend-watching response into the shared FriendDbManager.watchingCache and then tells
 * the ResponseCallback. Every path, including onError, clears or replaces the cache before the
 * callback runs, so a listener reading the cache sees state that matches the outcome it is told.
 * On success the callback gets the raw response data, not the map built here.
 */
package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.JsonBase;
import com.zalritix.videoplus.client.core.bean.person.FriendWatchingBean;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds FriendDbManager's watchingCache from the response, keyed by the friend uid as a
 * string. Any non-"0" code empties the map.
 */
public final class FriendWatchingSubscriber  extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public FriendWatchingSubscriber(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }

    @Override
    public final void onNext(Object obj) {
        JsonBase jsonBase = (JsonBase)obj;
        // The constant goes on the left, so a null code takes the failure branch instead of
        // throwing.
        if(("0").equals(jsonBase.getCode())){
            // This is an unchecked cast that takes the data to be a list of FriendWatchingBean.
            List<FriendWatchingBean> friendWatchingList = (List<FriendWatchingBean>) jsonBase.getData();
            if(friendWatchingList.isEmpty()){
                FriendDbManager.getInstance().watchingCache.clear();
                callback.onResponse(jsonBase.getData());
            }else{
                FriendDbManager.getInstance().watchingCache.clear();
                // A fresh map is filled and swapped in whole. Null entries are skipped, and a
                // duplicate uid keeps the later bean; for example, two beans with uid 7 leave only
                // the second one, under key "7".
                Map<String,FriendWatchingBean> friendWatchingMap = new HashMap<>();
                for (int i = 0; i < friendWatchingList.size(); i++) {
                    FriendWatchingBean watchingBean = friendWatchingList.get(i);
                    if(watchingBean!= null){
                        friendWatchingMap.put(String.valueOf(watchingBean.getUid()),watchingBean);
                    }
                }
                Log.d(UserService.tag, "getFreindsWatching()------onSuccess------friendWatching size:" + friendWatchingMap.size());
                // The field is replaced rather than the old map being filled, so anyone still
                // holding the old map reference holds the cleared one.
                FriendDbManager.getInstance().watchingCache = friendWatchingMap;
                callback.onResponse(jsonBase.getData());
            }
        }else {
            FriendDbManager.getInstance().watchingCache.clear();
            // A fixed message is sent; the server's own code and message are not passed on.
            callback.onFailure("获取好友在看记录失败");
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        FriendDbManager.getInstance().watchingCache.clear();
        callback.onFailure("获取好友在看记录失败");
    }
}
