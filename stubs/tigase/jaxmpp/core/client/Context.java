// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jivesoftware.smack.AbstractXMPPConnection;

import tigase.jaxmpp.core.client.connector.StreamsManager;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventBus;

/**
 * What the modules of one client share: session, event bus, streams, writer, modules, and the
 * Smack connection of the current login (null before the first login). What arrives from Smack is
 * fired on one event thread of its own, in order, so that a handler may wait for an answer.
 */
public class Context {

    private final SessionObject sessionObject;
    private final EventBus eventBus;
    private final StreamsManager streamsManager = new StreamsManager();
    private final PacketWriter writer = new PacketWriter(this);
    private final XmppModulesManager modulesManager = new XmppModulesManager(this);
    private volatile AbstractXMPPConnection connection;
    private final ExecutorService events = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "jaxmpp events");
            thread.setDaemon(true);
            return thread;
        }
    });

    public Context(SessionObject sessionObject, EventBus eventBus) {
        this.sessionObject = sessionObject;
        this.eventBus = eventBus;
    }

    public SessionObject getSessionObject() {
        return sessionObject;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public StreamsManager getStreamsManager() {
        return streamsManager;
    }

    public PacketWriter getWriter() {
        return writer;
    }

    public XmppModulesManager getModulesManager() {
        return modulesManager;
    }

    public AbstractXMPPConnection getConnection() {
        return connection;
    }

    public void setConnection(AbstractXMPPConnection connection) {
        this.connection = connection;
    }

    /** Fires the event on the event thread. */
    public void fire(final Event<?> event) {
        events.execute(new Runnable() {
            @Override
            public void run() {
                eventBus.fire(event);
            }
        });
    }
}
