/*
 * Shows the unread message count from the reply on RelationPresenter's PersonView, or a fixed
 * message when there is none.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class UnreadMsgCallback implements ResponseCallback {
    final RelationPresenter presenter;

    public UnreadMsgCallback(RelationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        Integer count = (Integer) data;
        // A count of 5 is shown as the text 5. Zero or a negative count shows the fixed text
        // instead, and failures also go to showMessage.
        if (count.intValue() > 0) {
            presenter.view.showUnreadCount(String.valueOf(count));
        } else {
            presenter.view.showMessage("没有最新消息");
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        presenter.view.showMessage(errorMsg);
    }
}
