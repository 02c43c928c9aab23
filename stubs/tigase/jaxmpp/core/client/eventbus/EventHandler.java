// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.eventbus;

/** Marker of the handlers an event is dispatched to. */
public interface EventHandler {
}
