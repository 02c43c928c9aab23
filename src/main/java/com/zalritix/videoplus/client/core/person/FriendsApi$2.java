package com.zalritix.videoplus.client.core.person;

import com.zalritix.videoplus.client.core.bean.person.FriendsBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;

import java.util.List;

import rx.functions.Action1;

/**
 * Action that stores the friends from a successful response in the local database.
 */
public final class FriendsApi$2 implements Action1<FriendsBean> {
    final FriendsApi friendsApi;

    public FriendsApi$2(FriendsApi friendsApi) {
        this.friendsApi = friendsApi;
    }

    @Override
    public final void call(FriendsBean paramBaseResult) {
        // Only code 0 responses are saved, so an error reply leaves the stored friends as they
        // were.
        if (paramBaseResult.getCode() == 0) {
            List<FriendBean> users = paramBaseResult.getUsers();
            FriendDbManager.getInstance().saveFriends(users);
        }
    }
}
