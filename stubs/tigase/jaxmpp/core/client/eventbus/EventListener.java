// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.eventbus;

/** Receives any event type it is added for. */
public interface EventListener extends EventHandler {

    void onEvent(Event<? extends EventHandler> event);
}
