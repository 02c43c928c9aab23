package com.galtetia.bj.event.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps the default EventBus. Events are posted sticky, so a subscriber marked sticky that
 * registers after the post (such as a video fragment added later) still gets the last one.
 */
public class EventBusManager {
    private static EventBusManager instance = null;

    public static synchronized EventBusManager getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
        }
        return instance;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
