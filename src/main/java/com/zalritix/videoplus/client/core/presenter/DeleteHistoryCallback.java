/*
 * Reports one history-entry deletion, started by UserHistoryPresenter.deleteHistory, to that
 * presenter's HistoryView. It carries the list position and id the caller passed, so the view can
 * drop the right row.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class DeleteHistoryCallback implements ResponseCallback {
    final UserHistoryPresenter presenter;
    final int position;
    final Integer id;

    public DeleteHistoryCallback(UserHistoryPresenter presenter, int position, Integer id) {
        this.presenter = presenter;
        this.position = position;
        this.id = id;
    }

    @Override
    public void onResponse(Object data) {
        HistoryBean result = (HistoryBean) data;
        // Any nonzero code leaves the view untouched.
        if (result.getCode() == 0) {
            presenter.view.onDeleteSuccess(position, id.intValue());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // Errors that NetworkUtils judges to be network errors get their own view call. Every
        // other failure becomes a generic delete failure.
        if (NetworkUtils.isNetworkError(errorMsg)) {
            presenter.view.showNetworkError();
        } else {
            presenter.view.onDeleteFailed();
        }
    }
}
