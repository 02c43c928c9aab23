// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.presence;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.muc.packet.MUCUser;

import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.SmackBridge;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

/**
 * Sends the initial presence and keeps the presences of contacts (not of room occupants) in the
 * session's presence store.
 */
public class PresenceModule extends AbstractModule {

    private static final Logger log = Logger.getLogger(PresenceModule.class.getName());
    private static final String PRESENCE_STORE_KEY = "PresenceModule#PRESENCE_STORE";

    public static PresenceStore getPresenceStore(SessionObject sessionObject) {
        return sessionObject.getProperty(PRESENCE_STORE_KEY);
    }

    public static void setPresenceStore(SessionObject sessionObject, PresenceStore presenceStore) {
        sessionObject.setUserProperty(PRESENCE_STORE_KEY, presenceStore);
    }

    public void sendInitialPresence() throws JaxmppException {
        context.getWriter().write(new Presence());
    }

    @Override
    public void connectionCreated(XMPPConnection connection) {
        connection.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {
                PresenceStore store = getPresenceStore(context.getSessionObject());
                if (store == null || stanza.getFrom() == null || MUCUser.from(stanza) != null) {
                    return;
                }
                try {
                    org.jivesoftware.smack.packet.Presence presence = (org.jivesoftware.smack.packet.Presence) stanza;
                    Presence converted = (Presence) SmackBridge.fromSmack(presence);
                    store.update(converted.getFrom(), converted, presence.isAvailable());
                } catch (JaxmppException e) {
                    log.log(Level.WARNING, "bad presence", e);
                }
            }
        }, StanzaTypeFilter.PRESENCE);
    }
}
