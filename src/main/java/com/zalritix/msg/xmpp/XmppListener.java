package com.zalritix.msg.xmpp;

/**
 * Receives what a connection hands on: direct messages, room invitations and their declines, and
 * file offers.
 */
public interface XmppListener {

  void onMessageReceived(Message msg);

  void onInvitationReceived(MucInvitation mucInvitation);

  void onInvitationDecline(String invitee, String reason);

  void onFileTransferReceived(FileTransferRequest request);

  void onFileTransferRejected();
}
