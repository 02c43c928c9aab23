/*
 * Drives the phone login screen: asking for an SMS code, logging in with it, and falling back to
 * an anonymous login. Each phone call builds a parameter map, runs the Retrofit observable on the
 * io scheduler and delivers on the main thread. An observer then hands the answer to a callback in
 * this package. Those callbacks reach the screen and the order manager through the package-visible
 * view and accountManager fields.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.SuperLoginObserver;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.api.ValidateCodeObserver;
import com.zalritix.videoplus.client.core.contract.launch.RegisterCallbackView.LoginView;
import com.zalritix.videoplus.client.core.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LoginPresenter {
    /**
     * Package-visible so that callbacks in this package can update the screen.
     */
    LoginView view;
    public UserService sessionManager;
    /**
     * LoginResultCallback uses this to run queryPrice2 for the new uid right after a login
     * succeeds.
     */
    OrderManager accountManager;

    public LoginPresenter(LoginView view) {
        this.view = view;
        this.sessionManager = new UserService();
        this.accountManager = new OrderManager();
    }

    /**
     * Asks the BSS user centre to send an SMS code to the phone; the answer goes to
     * ValidateCodeCallback.
     */
    public final void getVaidateCode(String phoneNo) {
        Map<String, String> map = new HashMap<>();
        // The phone number is put into the map as given, with no format check here.
        map.put("phoneNo", phoneNo);
        RetrofitClient.getInstance().getDataUsageApi().getJsValidateCode(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValidateCodeObserver(sessionManager, IUserCenterApi.UC.getValidateCode, new ValidateCodeCallback(this)));
    }

    /**
     * Logs in with the phone and SMS code; the uid answer is turned into the user profile, which
     * goes to LoginResultCallback.
     */
    public final void doLogin(String phoneNo, String validateCode) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        // Both values go in the same map, so the server gets the phone number and code together in
        // one request.
        map.put("validateCode", validateCode);
        RetrofitClient.getInstance().getDataUsageApi().doJsLogin(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuperLoginObserver(sessionManager, IUserCenterApi.UC.userSuperLogin, new LoginResultCallback(this)));
    }

    public final void doAnonymousLogin() {
        // Success clears any error on screen, and failure shows "system_error" through
        // SystemErrorCallback.
        sessionManager.anonymousLogin(new SystemErrorCallback(this));
    }
}
