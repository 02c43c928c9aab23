package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.SocialModel;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.contract.person.FriendContract;

/**
 * Holds the view and social repository used by the friend-delete callbacks.
 */
public final class FriendDeletePresenter {

    FriendContract.FriendView view;
    public SocialModel socialRepository;


    public FriendDeletePresenter(FriendContract.FriendView view) {
        this.view = view;
        socialRepository = new SocialModel();
    }

    /**
     * After an add the friend list is reloaded (FriendDeleteCallback), so the new friend is stored.
     */
    public final void addFriend(RecFriendBean bean) {
        socialRepository.addFriend(new FriendDeleteCallback(this), bean);
    }

    /**
     * A failed delete shows the fixed "删除好友失败" text (FriendDeleteFailCallback).
     */
    public final void deleteFriend(String friendUid) {
        socialRepository.deleteFriend(new FriendDeleteFailCallback(this), friendUid);
    }


}
