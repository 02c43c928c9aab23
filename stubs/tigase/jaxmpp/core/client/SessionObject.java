// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Properties of one client session. User properties are the ones the application set; getProperty
 * looks at session properties first.
 */
public class SessionObject {

    /** Bare address of the logged-in account, set on login. */
    public static final String USER_BARE_JID = "USER_BARE_JID";

    private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();
    private final Map<String, Object> userProperties = new ConcurrentHashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key) {
        Object value = properties.get(key);
        if (value == null) {
            value = userProperties.get(key);
        }
        return (T) value;
    }

    public SessionObject setProperty(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
        return this;
    }

    public SessionObject setUserProperty(String key, Object value) {
        if (value == null) {
            userProperties.remove(key);
        } else {
            userProperties.put(key, value);
        }
        return this;
    }

    public BareJID getUserBareJid() {
        return getProperty(USER_BARE_JID);
    }
}
