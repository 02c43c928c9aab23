// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.connector.StreamError;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventHandler;

/**
 * The transport under the client.
 */
public interface Connector {

    /** Told when the server ends the stream with an error, or the connection fails. */
    interface ErrorHandler extends EventHandler {

        void onError(SessionObject sessionObject, StreamError condition, Throwable caught);

        class ErrorEvent extends Event<ErrorHandler> {

            private final StreamError condition;
            private final Throwable caught;

            public ErrorEvent(SessionObject sessionObject, StreamError condition, Throwable caught) {
                super(sessionObject);
                this.condition = condition;
                this.caught = caught;
            }

            public StreamError getCondition() {
                return condition;
            }

            @Override
            protected void dispatch(ErrorHandler handler) {
                handler.onError(sessionObject, condition, caught);
            }
        }
    }
}
