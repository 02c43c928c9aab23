// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventHandler;

/**
 * Client events that do not belong to a module.
 */
public abstract class JaxmppCore {

    /** Told when the connection is closed, on request or because it broke. */
    public interface DisconnectedHandler extends EventHandler {

        void onDisconnected(SessionObject sessionObject);

        class DisconnectedEvent extends Event<DisconnectedHandler> {

            public DisconnectedEvent(SessionObject sessionObject) {
                super(sessionObject);
            }

            @Override
            protected void dispatch(DisconnectedHandler handler) {
                handler.onDisconnected(sessionObject);
            }
        }
    }
}
