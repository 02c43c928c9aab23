// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.chat;

import tigase.jaxmpp.core.client.JID;

/**
 * The conversation a message belongs to: the other party's address.
 */
public class Chat {

    private final JID jid;

    public Chat(JID jid) {
        this.jid = jid;
    }

    public JID getJid() {
        return jid;
    }
}
