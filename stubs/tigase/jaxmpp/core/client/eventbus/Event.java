// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.eventbus;

import tigase.jaxmpp.core.client.SessionObject;

/**
 * An event fired on the bus; it calls its own handler type.
 */
public abstract class Event<H extends EventHandler> {

    protected final SessionObject sessionObject;

    protected Event(SessionObject sessionObject) {
        this.sessionObject = sessionObject;
    }

    public SessionObject getSessionObject() {
        return sessionObject;
    }

    protected abstract void dispatch(H handler) throws Exception;
}
