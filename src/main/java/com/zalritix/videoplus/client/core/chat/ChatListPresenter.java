package com.zalritix.videoplus.client.core.chat;

import com.zalritix.videoplus.client.core.person.FriendsApi;
import com.zalritix.videoplus.client.core.contract.chat.ChatListContract;

/**
 * Holds the chat invite view and the friends model; the result callbacks in this package report
 * back through the view field.
 */
public final class ChatListPresenter {
    ChatListContract.ChatInviteView view;
    public FriendsApi model = new FriendsApi();

    public ChatListPresenter(ChatListContract.ChatInviteView view) {
        this.view = view;
    }
}
