package com.zalritix.videoplus.client.core.login.presenter;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.contract.launch.RegisterCallbackView.LoginView;

/**
 * Holds the view, the login service and the order manager used after a successful login.
 */
public final class LoginPresenter {
    LoginView view;
    public UserService sessionManager;
    OrderManager accountManager;

    public LoginPresenter(LoginView view) {
        this.view = view;
        this.sessionManager = new UserService();
        this.accountManager = new OrderManager();
    }
}
