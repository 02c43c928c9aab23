package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.SocialModel;
import com.zalritix.videoplus.client.core.contract.person.FriendContract;

/**
 * Holds the view and social repository used by the friend-delete callbacks.
 */
public final class FriendDeletePresenter {

    FriendContract.View view;
    public SocialModel socialRepository;


    public FriendDeletePresenter(FriendContract.View view) {
        this.view = view;
        socialRepository = new SocialModel();
    }


}
