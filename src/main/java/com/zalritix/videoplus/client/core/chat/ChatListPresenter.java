/*
 * Holds the invite screen's view and a FriendsApi, and supplies three callbacks that turn replies
 * into calls on that view: the friend list, the result of a send, and a share upload text. Each
 * callback keeps the presenter it was built with and reaches the view through it.
 */
package com.zalritix.videoplus.client.core.chat;

import com.zalritix.videoplus.client.core.person.FriendsApi;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.contract.chat.ChatInviteContract;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.List;

public final class ChatListPresenter {
    ChatInviteContract.ChatInviteView view;
    public FriendsApi friendsApi = new FriendsApi();

    public ChatListPresenter(ChatInviteContract.ChatInviteView view) {
        this.view = view;
    }

    public static final class FriendListCallback implements ResponseCallback {

        public FriendListCallback(ChatListPresenter presenter) {
            this.presenter = presenter;
        }

        final ChatListPresenter presenter;

        @Override
        public final void onResponse(Object object) {
            // The reply is taken as a raw List and handed to the view without checks, so an empty
            // list is shown as empty.
            List list = (List) object;

            presenter.view.showList(list);
        }

        @Override
        public final void onFailure(String e) {
			if (NetworkUtils.isNetworkError(e)) {
				presenter.view.showNetworkError();
			} else {
				presenter.view.showError(e);
			}
        }
    }

    public static final class SendResultCallback implements ResponseCallback {

        public SendResultCallback(ChatListPresenter presenter) {
            this.presenter = presenter;
        }

        final ChatListPresenter presenter;

        @Override
        public final void onResponse(Object object) {
            JsonBaseResult result = (JsonBaseResult) object;
            // Only the code "000" counts as success. Any other code sends the server's message
            // through onFailure below, so it goes through the same network-error test as a real
            // failure.
            if ("000".equals(result.getCode())) {
                presenter.view.onSuccess();
            } else {
                onFailure(result.getMessage());
            }
        }

        @Override
        public final void onFailure(String e) {
			if (NetworkUtils.isNetworkError(e)) {
				presenter.view.showNetworkError();
			} else {
				presenter.view.showError(e);
			}
        }
    }

    public static final class ShareUploadCallback implements ResponseCallback {

        public ShareUploadCallback(ChatListPresenter presenter1) {
            presenter = presenter1;
        }

        final ChatListPresenter presenter;

        @Override
        public final void onResponse(Object object) {
            // The text is passed straight to the view. onFailure makes no view call.
            String text = (String) object;
            presenter.view.showText(text);
        }

        @Override
        public final void onFailure(String e) {
        }
    }
}
