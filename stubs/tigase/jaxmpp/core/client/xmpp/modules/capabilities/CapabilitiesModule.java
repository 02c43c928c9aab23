// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.capabilities;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.caps.EntityCapsManager;

import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;

/**
 * Entity capabilities (XEP-0115): Smack's EntityCapsManager adds them to the presence.
 */
public class CapabilitiesModule extends AbstractModule {

    @Override
    public void connectionCreated(XMPPConnection connection) {
        EntityCapsManager.getInstanceFor(connection).enableEntityCaps();
    }
}
