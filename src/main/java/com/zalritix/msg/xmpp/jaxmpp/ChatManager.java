package com.zalritix.msg.xmpp.jaxmpp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.chat.Chat;
import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

/**
 * Hands every received one-to-one message to the connection's listeners as an app message.
 */
public class ChatManager implements MessageModule.MessageReceivedHandler {

  private static final Logger log = LoggerFactory.getLogger(ChatManager.class);

  private JaxmppConnection connection;

  protected ChatManager(JaxmppConnection connection) {
    this.connection = connection;
    connection.getJaxmpp().getEventBus().addHandler(
            MessageModule.MessageReceivedHandler.MessageReceivedEvent.class, this);
  }

  @Override
  public void onMessageReceived(SessionObject sessionObject, Chat chat, Message stanza) {
    try {
      connection.fireMessageReceived(Util.convertToMessage(stanza));
    } catch (XMLException e) {
      log.error("message error", e);
    }
  }
}
