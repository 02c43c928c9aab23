// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import org.jivesoftware.smack.XMPPConnection;

/**
 * A protocol module. It gets the client context when registered, and each new Smack connection
 * (one per login) so that it can listen to what arrives there.
 */
public interface XmppModule {

    void setContext(Context context);

    void connectionCreated(XMPPConnection connection);
}
