/*
 * Fetches and publishes vCards over an XMPP session, turning asynchronous VCardModule requests
 * into blocking calls. The constructor registers a new VCardModule with the session's module
 * manager, so lookups work only after construction. retrieveVCard and isRoomMember each send a
 * request whose callback stores the card in a one-element array and wakes the waiting caller, who
 * waits on that same callback for at most three seconds. publish writes a set IQ carrying the card
 * straight to the session writer.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import com.zalritix.msg.xmpp.VCardManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.vcard.VCard;
import tigase.jaxmpp.core.client.xmpp.modules.vcard.VCardModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import tigase.jaxmpp.j2se.Jaxmpp;

public class JaxmppVCardManager implements VCardManager {

	private static final Logger log = LoggerFactory
			.getLogger(JaxmppVCardManager.class);

	private final VCardModule vCardModule;
	private Jaxmpp jaxmpp;

	JaxmppVCardManager(Jaxmpp jaxmpp) {
		this.jaxmpp = jaxmpp;
		this.vCardModule = new VCardModule();
		jaxmpp.getModulesManager().register(vCardModule);
	}

	@Override
	public VCard retrieveVCard(final String jid) throws JaxmppException {
		// A one-element array lets the anonymous callback hand the card back. It stays null on
		// error, on timeout, or when no reply arrives within the wait.
		final VCard[] vc = new VCard[1];
		VCardModule.VCardAsyncCallback callback = new VCardModule.VCardAsyncCallback() {

			@Override
			protected synchronized void onVCardReceived(VCard card)
					throws XMLException {
				log.debug("{} vcard {}", jid, card);
				vc[0] = card;
				notifyAll();
			}

			@Override
			public synchronized void onError(Stanza responseStanza,
					XMPPException.ErrorCondition error) throws JaxmppException {
				log.debug("get vcard for {} error", jid);
				notifyAll();
			}

			@Override
			public synchronized void onTimeout() throws JaxmppException {
				log.debug("get vcard for {} timeout", jid);
				notifyAll();
			}

		};

		// The callback's monitor is taken before the request is sent, so a fast reply cannot call
		// notifyAll until wait has released the monitor, and the reply is not missed. A reply
		// arriving after 3000 ms is still stored, but this call has already returned null.
		synchronized (callback) {
			vCardModule.retrieveVCard(JID.jidInstance(jid), callback);
			try {
				callback.wait(3000);
			} catch (InterruptedException e) {
				log.warn("thread interrupted", e);
			}
		}

		return vc[0];
	}

	@Override
	public void publish(VCard card) throws JaxmppException {
		IQ iq = IQ.create();
		iq.setType(StanzaType.set);
		iq.addChild(card.makeElement());
		jaxmpp.getContext().getWriter().write(iq);
	}

	@Override
	public boolean isRoomMember(final String jid) {
		// A JID counts as a member exactly when a vCard comes back within three seconds. Errors,
		// timeouts, interruption and send failures all yield false.
		boolean result = true;
		final VCard[] vc = new VCard[1];
		VCardModule.VCardAsyncCallback callback = new VCardModule.VCardAsyncCallback() {

			@Override
			protected synchronized void onVCardReceived(VCard card)
					throws XMLException {
				log.debug("{} vcard {}", jid, card);
				vc[0] = card;
				notifyAll();
			}

			@Override
			public synchronized void onError(Stanza responseStanza,
					XMPPException.ErrorCondition error) throws JaxmppException {
				log.debug("get vcard for {} error", jid);
				notifyAll();
			}

			@Override
			public synchronized void onTimeout() throws JaxmppException {
				log.debug("get vcard for {} timeout", jid);
				notifyAll();
			}

		};

		synchronized (callback) {
			try {
				vCardModule.retrieveVCard(JID.jidInstance(jid), callback);

				callback.wait(3000);

			} catch (InterruptedException e) {
				log.warn("thread interrupted", e);
			} catch (JaxmppException e) {
				log.warn("retrieveVCard in isRoomMember failed", e);
			}
		}

		if (vc[0] == null) {
			result = false;
		}
		return result;
	}

}
