/*
 * Keeps an XMPP session alive by pinging the user's server domain every 30 seconds from a daemon
 * timer thread. The constructor registers a PingModule, sets a session property marking keepalive
 * as handled externally, and schedules itself, so construction alone starts the pings, with the
 * first one 30 s later. Replies, errors and timeouts only produce log and console output; this
 * class never reconnects.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.PingModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.j2se.Jaxmpp;

public class PingManager extends TimerTask {

	/**
	 * This value is used as both the initial delay and the period, in milliseconds.
	 */
	private static final int DELAY = 30000;

	private static final Logger log = LoggerFactory
			.getLogger(PingManager.class);

	private final PingModule pingModule;
	private final Timer timer;

	private Jaxmpp jaxmpp;

	public PingManager(Jaxmpp jaxmpp) {
		this.jaxmpp = jaxmpp;
		this.pingModule = new PingModule();
		jaxmpp.getModulesManager().register(pingModule);
		this.jaxmpp.getSessionObject().setProperty(
				"CONNECTOR#EXTERNAL_KEEPALIVE_KEY", true);
		this.timer = new Timer("ping timer", true);
		this.timer.schedule(this, DELAY, DELAY);
	}

	private PingModule.PingAsyncCallback callback = new PingModule.PingAsyncCallback() {

		@Override
		protected void onPong(long time) {
			log.debug("on pong");
			System.out.println(new Date()+" on pong");
		}

		@Override
		public void onError(Stanza responseStanza, XMPPException.ErrorCondition error)
				throws JaxmppException {
			log.debug("ping error");
			System.out.println("PingManager.onError");
		}

		@Override
		public void onTimeout() throws JaxmppException {
			log.debug("ping timeout");
			System.out.println("PingManager.onTimeout");
		}

	};

	@Override
	public void run() {
		// Any failure is caught so the timer keeps running, including a session that has no user
		// JID yet. An uncaught exception would cancel the whole Timer.
		try {
			String domain = jaxmpp.getSessionObject().getUserBareJid()
					.getDomain();
			pingModule.ping(JID.jidInstance(domain), callback);
		} catch (Exception e) {
			log.warn("ping exception", e);
		}
	}

}
