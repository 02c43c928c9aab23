package com.zalritix.msg.xmpp.jaxmpp;

import com.zalritix.msg.xmpp.DisconnectedHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.core.client.SessionObject;

/**
 * Tells the disconnected handler when the connection closes.
 */
public class DisconnectedManager implements JaxmppCore.DisconnectedHandler {

  private static final Logger log = LoggerFactory.getLogger(DisconnectedManager.class);

  private JaxmppConnection connection;

  protected DisconnectedManager(JaxmppConnection connection) {
    this.connection = connection;
    connection.getJaxmpp().getEventBus().addHandler(
            JaxmppCore.DisconnectedHandler.DisconnectedEvent.class, this);
  }

  @Override
  public void onDisconnected(SessionObject sessionObject) {
    log.info("xmpp disconnected");
    DisconnectedHandler handler = connection.getDisconnectedHandler();
    if (handler != null) {
      handler.onDisconnected();
    }
  }
}
