/*
 * Callbacks for social events: friend requests and approvals, friend removal, new topics, and a
 * batch of message bodies delivered with a time value and a start and end.
 */
package com.belraren.blink.engine.binstack.binclient;

import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;

import java.util.ArrayList;

public interface BinClientSocialEvent
{
	void onAddFriendReceived(long friendId, String nick, String greetings, long timestamp);
    void onApproveAddFriendReceived(long friendId, String nick, long timestamp);
    void onSocialApproveAddFriend(long friendId);
    void onDeleteFriendReceived(long friendId);
	void onNewTopicReceived(long topicId, long master, String title);
	void onAttentiveReceived(int time, long start, long end, ArrayList<BinBody> pdus);
}
