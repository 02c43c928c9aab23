package com.zalritix.msg.xmpp;

/**
 * Told when the connection to the server is lost or closed.
 */
public interface DisconnectedHandler {

  void onDisconnected();
}
