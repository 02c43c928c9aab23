package com.zalritix.msg.xmpp;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.vcard.VCard;

/**
 * Reads and publishes vCards (XEP-0054).
 */
public interface VCardManager {

  VCard retrieveVCard(String jid) throws JaxmppException;

  void publish(VCard card) throws JaxmppException;

  boolean isRoomMember(String jid);
}
