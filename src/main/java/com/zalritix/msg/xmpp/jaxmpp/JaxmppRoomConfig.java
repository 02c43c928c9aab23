/*
 * Submits a fixed configuration form for a multi-user chat room and logs the server's answer. A
 * caller wraps a MucModule, calls configurate with a room, and the instance passes itself as the
 * callback, so exactly one of onSuccess, onError or onTimeout reports the outcome. Nothing is
 * returned to the caller, and failures appear only as log lines.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.forms.JabberDataElement;
import tigase.jaxmpp.core.client.xmpp.forms.XDataType;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

public class JaxmppRoomConfig implements AsyncCallback {

	private static final Logger log = LoggerFactory
			.getLogger(JaxmppRoomConfig.class);

	private final MucModule mucModule;

	public JaxmppRoomConfig(MucModule mucModule) {
		this.mucModule = mucModule;
	}

	public static JaxmppRoomConfig getConfig(MucModule mucModule) {
		return new JaxmppRoomConfig(mucModule);
	}

	public void configurate(Room room) throws JaxmppException {
		// The form is of type submit, so the three fields below are sent as the owner's chosen
		// values: a public room, non-anonymous occupants and a history fetch value of 0.
		JabberDataElement form = new JabberDataElement(XDataType.submit);
		form.addBooleanField("muc#roomconfig_publicroom", true);
		form.addListSingleField("muc#roomconfig_anonymity", "nonanonymous");
		form.addTextSingleField("muc#maxhistoryfetch", "0");
		mucModule.setRoomConfiguration(room, form, this);
	}

	@Override
	public void onError(Stanza responseStanza, XMPPException.ErrorCondition errorCondition)
			throws JaxmppException {
		log.warn("room config error, code: {}", errorCondition.getErrorCode());
	}

	@Override
	public void onSuccess(Stanza responseStanza) throws JaxmppException {
		log.info("room config success");
	}

	@Override
	public void onTimeout() throws JaxmppException {
		log.warn("room config timeout");
	}
}
