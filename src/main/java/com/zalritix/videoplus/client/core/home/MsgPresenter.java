package com.zalritix.videoplus.client.core.home;

import com.zalritix.videoplus.client.core.api.UserBaseApi;
import com.zalritix.videoplus.client.core.contract.home.MsgContract;

/**
 * Holds the message view and the user base model.
 */
public final class MsgPresenter {
    MsgContract.MsgView view;
    public UserBaseApi model;

    public MsgPresenter(MsgContract.MsgView view) {
        this.view = view;
        this.model = new UserBaseApi();
    }
}
