package com.galtetia.bj.event.bus;

/**
 * An event posted through EventBusManager.
 */
public interface IEvent {
    int getTag();
}
