// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;

public class IQ extends Stanza {

    public IQ() {
        super("iq");
    }

    public static IQ create() throws JaxmppException {
        return new IQ();
    }
}
