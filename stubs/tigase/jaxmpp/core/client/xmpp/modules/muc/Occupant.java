// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

/**
 * Someone in a room, known by the last presence the room sent for them.
 */
public class Occupant {

    private volatile Presence presence;

    public Occupant(Presence presence) {
        this.presence = presence;
    }

    public Presence getPresence() {
        return presence;
    }

    void setPresence(Presence presence) {
        this.presence = presence;
    }

    /** The nickname: the resource of the room address the presence came from. */
    public String getNickname() throws XMLException {
        JID from = presence.getFrom();
        return from == null ? null : from.getResource();
    }
}
