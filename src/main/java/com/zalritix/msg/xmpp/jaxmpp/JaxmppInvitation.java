/*
 * Wraps a received MUC invitation together with the client it arrived on, so callers can read the
 * reason, join or decline. join passes the library's Room to a new JaxmppRoom, which registers its
 * own listeners on the client's event bus; on JaxmppException it logs and returns null, so callers
 * must check the result. decline failures are only logged.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import com.zalritix.msg.xmpp.MucInvitation;
import com.zalritix.msg.xmpp.MucRoom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.j2se.Jaxmpp;

public class JaxmppInvitation implements MucInvitation {

  private static final Logger log = LoggerFactory.getLogger(JaxmppInvitation.class);

  private MucModule mucModule;
  private MucModule.Invitation invitation;
  private Jaxmpp jaxmpp;

  JaxmppInvitation(Jaxmpp jaxmpp, MucModule.Invitation invitation) {
    this.jaxmpp = jaxmpp;
    // The MUC module is looked up once here and reused by join and decline.
    mucModule = jaxmpp.getModule(MucModule.class);
    this.invitation = invitation;
  }

  @Override
  public String getReason() {
    return invitation.getReason();
  }

  @Override
  public MucRoom join(String roomNickname) {
    try {
      Room room = mucModule.join(invitation, roomNickname);
      return new JaxmppRoom(jaxmpp, room);
    } catch (JaxmppException e) {
      log.error("fail to join room", e);
    }

    return null;
  }

  @Override
  public void decline(String reason) {
    try {
      mucModule.declineInvitation(invitation, reason);
    } catch (JaxmppException e) {
      log.error("decline error", e);
    }
  }
}
