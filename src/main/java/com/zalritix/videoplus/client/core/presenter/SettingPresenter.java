/*
 * Queries and updates user settings through a UserService, with callbacks that report to a
 * SettingView. The query callback stores the first auth entry's userAuth flag in shared
 * preferences and then hands the whole result to the view. The update callbacks either report only
 * failures or do nothing. The no-argument constructor leaves the view null, so callbacks that call
 * the view need a presenter built with one.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.person.SettingBean;
import com.zalritix.videoplus.client.core.contract.person.UserAuthContract;
import com.zalritix.videoplus.client.core.contract.person.UserAuthContract.SettingView;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

public final class SettingPresenter extends UserAuthContract {
    SettingView view;
    public UserService model;

    public SettingPresenter(SettingView _view) {
        view = _view;
        model = new UserService();
    }

    public SettingPresenter() {
        model = new UserService();
    }

    public static final class UserAuthQueryCallback implements ResponseCallback {
        final SettingPresenter presenter;

        public UserAuthQueryCallback(SettingPresenter _presenter) {
            presenter = _presenter;
        }

        @Override
        public final void onResponse(Object response) {
            SettingBean resp = (SettingBean) response;

            // Only a zero code is handled; a nonzero code leads to no view call and no preference
            // write.
            if (resp.getCode() == 0) {
                // Only the first entry of getAuths() is read, so an empty list throws
                // IndexOutOfBoundsException.
                int s = (resp.getAuths().get(0)).getUserAuth();
                // The stored flag is inverted: a userAuth of 1 saves false under "userAuth", and
                // any other value, for example 0 or 2, saves true.
                if (s == 1) {
                    SharedPrefUtils.getInstance().saveBoolean(App.context, "userAuth", false);
                } else {
                    SharedPrefUtils.getInstance().saveBoolean(App.context, "userAuth", true);
                }

                presenter.view.onSettingLoaded(resp);
            }
        }

        @Override
        public final void onFailure(String msg) {
            presenter.view.onError(msg);
        }
    }

    public static final class UserAuthUpdateCallback implements ResponseCallback {
        final SettingPresenter presenter;

        public UserAuthUpdateCallback(SettingPresenter _presenter) {
            presenter = _presenter;
        }

        /**
         * A successful update makes no view call; only failures reach onUpdateError.
         */
        @Override
        public final void onResponse(Object response) {
        }

        @Override
        public final void onFailure(String msg) {
            presenter.view.onUpdateError(msg);
        }
    }

    public static final class MessageAuthUpdateCallback implements ResponseCallback {
        final SettingPresenter presenter;

        public MessageAuthUpdateCallback(SettingPresenter _presenter) {
            presenter = _presenter;
        }

        @Override
        public void onResponse(Object response) {

        }

        @Override
        public void onFailure(String msg) {

        }
    }
}
