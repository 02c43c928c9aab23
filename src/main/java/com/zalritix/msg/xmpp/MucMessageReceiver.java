package com.zalritix.msg.xmpp;

import java.util.Date;

/**
 * Receives what happens in a room: occupants coming and leaving, and room messages.
 */
public interface MucMessageReceiver {

  void onOccpantComes(MucRoom room, String occupantJid, String nickname);

  void onOccpantLeaved(MucRoom room, String occupantJid, String nickname);

  void onMucMessageReceived(MucRoom room, Message message, String nickname, Date time);
}
