/*
 * Handles replies from the friends list request. One subscriber turns a FriendsBean into either
 * the list of users or an error message for a ResponseCallback, and one action stores the users in
 * the local friend database. Both treat a result code of 0 as success.
 */
package com.zalritix.videoplus.client.core.person;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.FriendsBean;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Holds a tag built from the class name and the friends API's response handlers as nested classes.
 */
public class FriendsApi {
    private static final String TAG = FriendsApi.class.getSimpleName();

    /**
     * Extends the plain RxJava Subscriber rather than ApiSubscriber, so no request tag is involved
     * and every event goes only to the callback.
     */
    public static final class FriendsListSubscriber extends Subscriber<FriendsBean> {
        final FriendsApi friendsApi;
        final ResponseCallback callback;

        public FriendsListSubscriber(FriendsApi paramFriendsApi, ResponseCallback paramResponseCallback) {
            this.friendsApi = paramFriendsApi;
            this.callback = paramResponseCallback;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable paramThrowable) {
            // Transport and parse errors arrive here as the throwable's text. Server-side failures
            // are handled separately in onNext.
            this.callback.onFailure(paramThrowable.toString());
        }

        @Override
        public final void onNext(FriendsBean paramBaseResult) {
            // A code other than 0 reports the server's message as a failure, so in that case the
            // callback never gets a list.
            if (paramBaseResult.getCode() == 0) {
                List<FriendBean> users = paramBaseResult.getUsers();
                this.callback.onResponse(users);
            } else {
                this.callback.onFailure(paramBaseResult.getMessage());
            }
        }
    }

    public static final class SaveFriendsAction implements Action1<FriendsBean> {
        final FriendsApi friendsApi;

        public SaveFriendsAction(FriendsApi friendsApi) {
            this.friendsApi = friendsApi;
        }

        @Override
        public final void call(FriendsBean paramBaseResult) {
            // A non-zero code is dropped without saving or reporting anything, which leaves the
            // stored friends unchanged.
            if (paramBaseResult.getCode() == 0) {
                List<FriendBean> users = paramBaseResult.getUsers();
                FriendDbManager.getInstance().saveFriends(users);
            }
        }
    }
}
