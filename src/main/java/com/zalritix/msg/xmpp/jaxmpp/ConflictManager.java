package com.zalritix.msg.xmpp.jaxmpp;

import com.zalritix.msg.xmpp.ConflictHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.Connector;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.connector.StreamError;

/**
 * Tells the conflict handler once when the server ends the stream with a conflict (the account
 * logged in elsewhere); clearConflict, called after each login, arms it again.
 */
public class ConflictManager implements Connector.ErrorHandler {

  private static final Logger log = LoggerFactory.getLogger(ConflictManager.class);

  private JaxmppConnection connection;
  private volatile boolean conflict;

  protected ConflictManager(JaxmppConnection connection) {
    this.connection = connection;
    connection.getJaxmpp().getEventBus().addHandler(Connector.ErrorHandler.ErrorEvent.class, this);
  }

  public void clearConflict() {
    conflict = false;
  }

  @Override
  public void onError(SessionObject sessionObject, StreamError condition, Throwable caught) {
    if (condition == StreamError.conflict && !conflict) {
      conflict = true;
      log.warn("stream conflict: logged in elsewhere");
      ConflictHandler handler = connection.getConflictHanlder();
      if (handler != null) {
        handler.onConflict();
      }
    }
  }
}
