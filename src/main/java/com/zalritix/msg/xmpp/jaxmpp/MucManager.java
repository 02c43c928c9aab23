/*
 * Forwards multi-user chat events from the Jaxmpp event bus to the owning JaxmppConnection. The
 * constructor subscribes this object for invitation-received, invitation-declined and
 * new-room-created events, so the connection's Jaxmpp must already exist and handlers may fire as
 * soon as construction ends. Received invitations are wrapped in JaxmppInvitation and passed on.
 * Declines are reduced to the invitee's bare JID and the reason. Every newly created room gets a
 * fixed configuration submitted.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.eventbus.EventBus;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

public class MucManager implements
		MucModule.InvitationDeclinedHandler,
		MucModule.InvitationReceivedHandler,
		MucModule.NewRoomCreatedHandler {

	private static final Logger log = LoggerFactory.getLogger(MucManager.class);

	private JaxmppConnection connection;

	protected MucManager(JaxmppConnection connection) {
		this.connection = connection;

		EventBus eventBus = connection.getJaxmpp().getEventBus();
		eventBus.addHandler(MucModule.InvitationReceivedHandler.InvitationReceivedEvent.class, this);
		eventBus.addHandler(MucModule.InvitationDeclinedHandler.InvitationDeclinedEvent.class, this);
		eventBus.addHandler(MucModule.NewRoomCreatedHandler.NewRoomCreatedEvent.class, this);
	}

	@Override
	public void onInvitationReceived(SessionObject sessionObject,
			MucModule.Invitation invitation, JID inviterJid, BareJID roomJid) {
		log.info("invite from {} to room {}", inviterJid, roomJid);
		JaxmppInvitation jaxmppInvitation = new JaxmppInvitation(
				connection.getJaxmpp(), invitation);
		connection.fireInvitationReceived(jaxmppInvitation);

	}

	@Override
	public void onInvitationDeclined(SessionObject sessionObject,
			Message message, Room room, JID invitee, String reason) {
		log.info("{} declined to join room {} for reason: {}", invitee, room,
				reason);
		// Only the bare JID is forwarded, so any resource is dropped: for example, a@b/res becomes
		// a@b.
		connection.fireInvitationDecline(invitee.getBareJid().toString(),
				reason);
	}

	@Override
	public void onNewRoomCreated(SessionObject sessionObject, Room room) {
		// The MucModule is looked up when the event arrives. If sending the form fails, this only
		// logs the failure and the room keeps its default settings; the server's reply is logged
		// by JaxmppRoomConfig.
		MucModule mucModule = connection.getJaxmpp().getModule(MucModule.class);
		try {
			JaxmppRoomConfig.getConfig(mucModule).configurate(room);
		} catch (JaxmppException e) {
			log.warn("room config fail", e);
		}

	}
}
