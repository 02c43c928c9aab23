/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.lastchange;

public class EventedValueString extends EventedValue<String> {

    public EventedValueString(String value) {
        super(value);
    }
}
