package com.zalritix.msg.xmpp;

import java.util.List;
import java.util.Map;

/**
 * A multi-user chat room.
 */
public interface MucRoom {

  void invite(String inviteeJid, String reason);

  List<String> listMember();

  void sendMessage(String messageBody);

  void sendMessage(String subject, Map<String, String> data);

  void addReceiver(MucMessageReceiver receiver);

  void removeReceiver(MucMessageReceiver receiver);

  void leave();

  boolean join(String nickName);

  boolean exists();

  String getJID();
}
