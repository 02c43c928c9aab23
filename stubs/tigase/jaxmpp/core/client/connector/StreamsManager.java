// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.connector;

import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.xmpp.DefaultXMPPStream;

/**
 * Keeps the stream stanzas are written to: the one stored in the session under
 * DEFAULT_XMPP_STREAM_KEY when setContext is called.
 */
public class StreamsManager {

    public static final String DEFAULT_XMPP_STREAM_KEY = "DEFAULT_XMPP_STREAM_KEY";

    private DefaultXMPPStream defaultStream;

    public void setContext(Context context) {
        defaultStream = context.getSessionObject().getProperty(DEFAULT_XMPP_STREAM_KEY);
    }

    public DefaultXMPPStream getDefaultStream() {
        return defaultStream;
    }
}
