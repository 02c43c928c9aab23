package com.zalritix.msg.xmpp;

/**
 * An invitation to a room, which can be joined or declined.
 */
public interface MucInvitation {

  String getReason();

  MucRoom join(String roomNickname);

  void decline(String reason);
}
