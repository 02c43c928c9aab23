package com.zalritix.msg.xmpp;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's XMPP connection: login, messages, rooms and vCards. What the connection receives is
 * handed to the registered listeners; conflicts and disconnects go to the two handlers.
 */
public abstract class AbstractXmppConnection {

  protected ConflictHandler conflictHandler;
  protected DisconnectedHandler disconnectedHandler;

  private final List<XmppListener> listeners = new CopyOnWriteArrayList<XmppListener>();

  public abstract VCardManager getvCardManager();

  public abstract void setHeartBeatInterval(int second);

  public abstract boolean login(String jid, String pwd, String resource);

  public abstract boolean isConnected();

  public abstract void disconnect();

  public abstract void send(String to, String subject, String body);

  public abstract void send(String to, String subject, String body, Map<String, String> customMessageData);

  public abstract void send(Message msg);

  public abstract void send(String to, File file);

  public abstract MucRoom getMucRoom(String roomName);

  public abstract boolean roomExist(String roomName);

  public void addListener(XmppListener listener) {
    listeners.add(listener);
  }

  public void setConflictHandler(ConflictHandler conflictHandler) {
    this.conflictHandler = conflictHandler;
  }

  public void setDisconnectedHandler(DisconnectedHandler disconnectedHandler) {
    this.disconnectedHandler = disconnectedHandler;
  }

  protected void fireMessageReceived(Message msg) {
    for (XmppListener listener : listeners) {
      listener.onMessageReceived(msg);
    }
  }

  protected void fireInvitationReceived(MucInvitation mucInvitation) {
    for (XmppListener listener : listeners) {
      listener.onInvitationReceived(mucInvitation);
    }
  }

  protected void fireInvitationDecline(String invitee, String reason) {
    for (XmppListener listener : listeners) {
      listener.onInvitationDecline(invitee, reason);
    }
  }

  protected void fireFileTransferReceived(FileTransferRequest request) {
    for (XmppListener listener : listeners) {
      listener.onFileTransferReceived(request);
    }
  }

  protected void fireFileTransferRejected() {
    for (XmppListener listener : listeners) {
      listener.onFileTransferRejected();
    }
  }
}
