/*
 * Requests a token for a phone number and passes the reply to a TokenContract.TokenView through
 * TokenPresenterCallback, which reads this presenter's view field.
 */
package com.zalritix.videoplus.client.core.home;

import com.zalritix.videoplus.client.core.api.TokenRequestObserver;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.contract.home.TokenContract;
import com.zalritix.videoplus.client.core.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LoginTokenPresenter  {
    TokenContract.TokenView view;
    public UserService model;

    public LoginTokenPresenter(TokenContract.TokenView view) {
        this.view = view;
        this.model = new UserService();
    }

    /**
     * Fetches the third-party token for the phone number; the answer goes to
     * TokenPresenterCallback.
     */
    public final void gotoThirdHosp(String phoneNo) {
        // The request runs on the io scheduler and the observer is called on the main thread. A
        // new TokenPresenterCallback is made for every call and handed to the TokenRequestObserver
        // together with the UserService model.
        RetrofitClient.getInstance().getDataUsageApi().getToken(phoneNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TokenRequestObserver(model, IUserCenterApi.UC.getToken, new TokenPresenterCallback(this)));
    }
}
