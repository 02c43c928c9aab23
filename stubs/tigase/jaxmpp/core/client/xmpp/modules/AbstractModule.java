// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules;

import org.jivesoftware.smack.XMPPConnection;

import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.XmppModule;

/**
 * Keeps the context; modules that listen to Smack override connectionCreated.
 */
public abstract class AbstractModule implements XmppModule {

    protected Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void connectionCreated(XMPPConnection connection) {
    }
}
