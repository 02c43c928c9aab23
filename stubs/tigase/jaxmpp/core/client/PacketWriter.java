// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;

/**
 * Writes stanzas through the session's default stream; a request with a callback gets its answer
 * there.
 */
public class PacketWriter {

    private final Context context;

    public PacketWriter(Context context) {
        this.context = context;
    }

    public void write(Element stanza) throws JaxmppException {
        context.getStreamsManager().getDefaultStream().write(stanza);
    }

    public void write(Element stanza, AsyncCallback callback) throws JaxmppException {
        context.getStreamsManager().getDefaultStream().write(stanza, callback);
    }
}
