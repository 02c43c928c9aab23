package com.zalritix.videoplus.client.core.person;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.person.FriendsBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;

import java.util.List;

import rx.Subscriber;

/**
 * Turns a friends list response into a callback: code 0 means success, any other code is reported
 * as a failure.
 */
public final class FriendsApi$1 extends Subscriber<FriendsBean> {
    final FriendsApi friendsApi;
    final ResponseCallback callback;

    public FriendsApi$1(FriendsApi paramFriendsApi, ResponseCallback paramResponseCallback) {
        this.friendsApi = paramFriendsApi;
        this.callback = paramResponseCallback;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable paramThrowable) {
        // There is no base class handling here; only the throwable's text is passed on.
        this.callback.onFailure(paramThrowable.toString());
    }

    @Override
    public final void onNext(FriendsBean paramBaseResult) {
        // A non-zero code reaches onFailure with the server message, even though the transport
        // itself succeeded.
        if (paramBaseResult.getCode() == 0) {
            List<FriendBean> users = paramBaseResult.getUsers();
            // The list is passed as returned and may be null or empty.
            this.callback.onResponse(users);
        } else {
            this.callback.onFailure(paramBaseResult.getMessage());
        }
    }
}
