package com.zalritix.videoplus.client.core.home;

import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.contract.home.TokenContract;

/**
 * Holds the token view and the user service.
 */
public final class LoginTokenPresenter  {
    TokenContract.TokenView view;
    public UserService model;

    public LoginTokenPresenter(TokenContract.TokenView view) {
        this.view = view;
        this.model = new UserService();
    }
}
