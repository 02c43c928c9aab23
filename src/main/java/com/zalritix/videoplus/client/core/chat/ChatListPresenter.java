package com.zalritix.videoplus.client.core.chat;

import com.zalritix.videoplus.client.core.person.FriendsApi;
import com.zalritix.videoplus.client.core.contract.chat.ChatInviteContract;

/**
 * Holds the chat invite view and the friends model; the result callbacks in this package report
 * back through the view field.
 */
public final class ChatListPresenter {
    ChatInviteContract.ChatInviteView view;
    public FriendsApi friendsApi = new FriendsApi();

    public ChatListPresenter(ChatInviteContract.ChatInviteView view) {
        this.view = view;
    }
}
