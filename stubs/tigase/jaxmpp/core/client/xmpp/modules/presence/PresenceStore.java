// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.presence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

/**
 * Last presence received from each full address; an unavailable presence removes it.
 */
public abstract class PresenceStore {

    private final Map<JID, Presence> presences = new ConcurrentHashMap<JID, Presence>();

    public void update(JID from, Presence presence, boolean available) {
        if (available) {
            presences.put(from, presence);
        } else {
            presences.remove(from);
        }
    }

    public Presence getPresence(JID jid) {
        return presences.get(jid);
    }
}
