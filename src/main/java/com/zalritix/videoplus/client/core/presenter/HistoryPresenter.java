/*
 * Clears the locally stored friend records and tells the HistoryView whether it worked. The delete
 * runs only after an anonymousLogin call on a UserService returns a response.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.contract.person.LogoutContract.HistoryView;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;

public class HistoryPresenter {
    private static final String TAG = HistoryPresenter.class.getSimpleName();
    private HistoryView view;
    private UserService model;

    public HistoryPresenter(HistoryView view) {
        this.view = view;
        model = new UserService();
    }

    public final void clearRecords() {
        model.anonymousLogin(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // Local rows are wiped only after the server call answers. On failure nothing is
                // deleted and the view gets onClearFailed instead.
                FriendDbManager.getInstance().dao.deleteAll();
                view.onCleared();
            }

            @Override
            public void onFailure(String msg) {
                view.onClearFailed();
            }
        });
    }
}
