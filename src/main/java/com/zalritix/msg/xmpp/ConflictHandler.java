package com.zalritix.msg.xmpp;

/**
 * Told when the server closes the stream because the same account logged in elsewhere.
 */
public interface ConflictHandler {

  void onConflict();
}
