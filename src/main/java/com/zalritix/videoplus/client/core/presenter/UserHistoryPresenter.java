/*
 * Serves watch history through a UserService, for either a HistoryView or a UserHistoryListener
 * depending on the constructor. loadUserHistory sends results and errors to the view through an
 * inline callback. deleteHistory delegates to DeleteHistoryCallback, which also uses the view
 * field.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.contract.person.FamilyModeController.HistoryView;
import com.zalritix.videoplus.client.core.contract.person.FamilyModeController.UserHistoryListener;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class UserHistoryPresenter {

    public UserService api;
    HistoryView view;
    /**
     * Each constructor sets only one of view and listener, and the other stays null.
     * loadUserHistory and deleteHistory need the view constructor, while LatestWatchedCallback
     * needs the listener one.
     */
    UserHistoryListener listener;

    public UserHistoryPresenter(HistoryView view) {
        this.view = view;
        api = new UserService();
    }
    public UserHistoryPresenter(UserHistoryListener listener) {
        this.listener = listener;
        api = new UserService();
    }
    public final void loadUserHistory(String uid , int range) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                HistoryBean data = (HistoryBean) o;

                view.showHistory(data);

            }

            @Override
            public void onFailure(String errorMsg) {

                // Network errors get their own view call, and other texts are shown as they came.
                if (NetworkUtils.isNetworkError(errorMsg)) {
                    view.showNetworkError();
                } else {
                    view.showError(errorMsg);
                }
            }
        };

        // The uid and range are passed unchanged to UserService.loadWatchedHistory.
        api.loadWatchedHistory(uid,range, callback);
    }

    /** Deletes the entry objectId of uid's history; the view hears of it with the position and id. */
    public final void deleteHistory(String uid, String objectId, int position, Integer id) {
        api.deleteHistory(uid, objectId, new DeleteHistoryCallback(this, position, id));
    }
}
