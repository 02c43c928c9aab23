/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.lastchange;

public abstract class EventedValueEnum<E extends Enum<E>> extends EventedValue<E> {

    public EventedValueEnum(E value) {
        super(value);
    }
}
