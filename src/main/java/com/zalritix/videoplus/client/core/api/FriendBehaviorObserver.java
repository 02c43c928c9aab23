/*
 * Routes a FriendBehaviorResult by its numeric code: 0 sends the whole result to onResponse, and
 * any other code sends the server message to onFailure. Transport errors reach onFailure as
 * getMessage text, which may be null.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.FriendBehaviorResult;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class FriendBehaviorObserver  extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public FriendBehaviorObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }
    @Override
    public final void onNext(Object obj) {
        FriendBehaviorResult friendBehaviorResult = (FriendBehaviorResult) obj;
        if(friendBehaviorResult.getCode() == 0){
            callback.onResponse(friendBehaviorResult);
        }else{
            callback.onFailure(friendBehaviorResult.getMessage());
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.getMessage());
    }
}
