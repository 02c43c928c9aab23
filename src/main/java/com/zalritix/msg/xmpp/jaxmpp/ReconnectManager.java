/*
 * Listens for jaxmpp events and, on each one, flags the session as reconnecting unless the stored
 * authorization flag is false, which instead logs a credential error. It then reads the
 * connector's socket by reflection and sets its read timeout.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import java.lang.reflect.Field;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.connector.ConnectorWrapper;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventHandler;
import tigase.jaxmpp.core.client.eventbus.EventListener;
import tigase.jaxmpp.j2se.Jaxmpp;
import tigase.jaxmpp.j2se.connectors.socket.SocketConnector;

public class ReconnectManager implements EventListener {

	/**
	 * Read timeout in milliseconds: 1800000 ms is 30 minutes.
	 */
	public static final int SOCKET_TIMEOUT = 1800000;

	private static final Logger log = LoggerFactory
			.getLogger(ReconnectManager.class);

	private Jaxmpp jaxmpp;

	public ReconnectManager(Jaxmpp jaxmpp) {
		this.jaxmpp = jaxmpp;
	}

	@Override
	public void onEvent(Event<? extends EventHandler> event) {
		SessionObject sessionObject = jaxmpp.getSessionObject();
		Boolean authorized = (Boolean) sessionObject
				.getProperty("jaxmpp#authorized");
		// A missing flag is handled like a successful login, and the flag stays null.
		if (authorized == null) {
			sessionObject.setUserProperty("s:reconnecting", true);
			sessionObject.setProperty("jaxmpp#authorized", null);
		} else {
			if (authorized) {
				sessionObject.setUserProperty("s:reconnecting", true);
				// The flag is left false, so a later event that still finds it false takes the
				// error branch.
				sessionObject.setProperty("jaxmpp#authorized", false);
			} else {
				log.error("wrong username/password");
			}
		}

		SocketConnector connector = (SocketConnector) ((ConnectorWrapper) jaxmpp
				.getConnector()).getConnector();
		try {
			// Any reflection or socket failure is only logged, leaving the timeout unchanged.
			Field f = connector.getClass().getDeclaredField("socket");
			f.setAccessible(true);
			Socket socket = (Socket) f.get(connector);

			socket.setSoTimeout(SOCKET_TIMEOUT);
		} catch (Exception e) {
			log.error("set socket timeout fail", e);
		}
	}
}
