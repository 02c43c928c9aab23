// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Synchronous bus: fire calls every handler and listener added for the event's class, on the
 * firing thread. A failing handler is logged, or rethrown when throwing is on.
 */
public class DefaultEventBus extends EventBus {

    private static final Logger log = Logger.getLogger(DefaultEventBus.class.getName());

    private final Map<Class<?>, List<Registration>> handlers = new ConcurrentHashMap<Class<?>, List<Registration>>();
    private boolean throwingExceptionOn = true;

    private static final class Registration {
        final EventHandler handler;
        final boolean listener;

        Registration(EventHandler handler, boolean listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }

    public void setThrowingExceptionOn(boolean throwingExceptionOn) {
        this.throwingExceptionOn = throwingExceptionOn;
    }

    @Override
    public <H extends EventHandler> void addHandler(Class<? extends Event<H>> type, H handler) {
        registrations(type).add(new Registration(handler, false));
    }

    @Override
    public <H extends EventHandler> void addListener(Class<? extends Event<H>> type, EventListener listener) {
        registrations(type).add(new Registration(listener, true));
    }

    private List<Registration> registrations(Class<?> type) {
        synchronized (handlers) {
            List<Registration> list = handlers.get(type);
            if (list == null) {
                list = new CopyOnWriteArrayList<Registration>();
                handlers.put(type, list);
            }
            return list;
        }
    }

    @Override
    public void remove(EventHandler handler) {
        for (List<Registration> list : handlers.values()) {
            for (Registration registration : list) {
                if (registration.handler == handler) {
                    list.remove(registration);
                }
            }
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fire(Event<?> event) {
        List<Registration> list = handlers.get(event.getClass());
        if (list == null) {
            return;
        }
        for (Registration registration : list) {
            try {
                if (registration.listener) {
                    ((EventListener) registration.handler).onEvent((Event) event);
                } else {
                    ((Event) event).dispatch(registration.handler);
                }
            } catch (Exception e) {
                if (throwingExceptionOn) {
                    throw new RuntimeException("event handler failed", e);
                }
                log.log(Level.WARNING, "event handler failed", e);
            }
        }
    }
}
