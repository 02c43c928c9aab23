// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * XMPP ping (XEP-0199). Pings from the server are answered by Smack's PingManager.
 */
public class PingModule extends AbstractModule {

    public static final String XMLNS = "urn:xmpp:ping";

    /** Gets the round-trip time in milliseconds of the last ping sent with it. */
    public abstract static class PingAsyncCallback implements AsyncCallback {

        private volatile long pingTimestamp;

        protected abstract void onPong(long time);

        @Override
        public void onSuccess(Stanza responseStanza) throws JaxmppException {
            onPong(System.currentTimeMillis() - pingTimestamp);
        }
    }

    public void ping(JID jid, PingAsyncCallback callback) throws JaxmppException {
        IQ iq = IQ.create();
        iq.setType(StanzaType.get);
        iq.setTo(jid);
        Element ping = iq.addChild(new Element("ping"));
        ping.setAttribute("xmlns", XMLNS);
        callback.pingTimestamp = System.currentTimeMillis();
        context.getWriter().write(iq, callback);
    }
}
