/*
 * Turns an unread-message count into view updates through the presenter's view. A positive count
 * is passed to showUnreadCount as text, zero or less shows a "no new messages" message, and a
 * failure shows its text.
 */
package com.zalritix.videoplus.client.core.bottomnav;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class UnreadCountCallback implements ResponseCallback {

    final BottomNavigatePresenter presenter;

    public UnreadCountCallback(BottomNavigatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object result) {
        Integer unreadMsgCountBean = (Integer) result;

        if (unreadMsgCountBean > 0) {
            presenter.view.showUnreadCount(String.valueOf(unreadMsgCountBean));
        } else {
            presenter.view.showMessage("没有最新消息");
        }
    }

    @Override
    public void onFailure(String message) {
        presenter.view.showMessage(message);
    }

}
