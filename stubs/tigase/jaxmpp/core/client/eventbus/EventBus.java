// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.eventbus;

public abstract class EventBus {

    public abstract <H extends EventHandler> void addHandler(Class<? extends Event<H>> type, H handler);

    public abstract <H extends EventHandler> void addListener(Class<? extends Event<H>> type, EventListener listener);

    /** Removes the handler or listener from every event type. */
    public abstract void remove(EventHandler handler);

    public abstract void fire(Event<?> event);
}
