/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.avtransport.lastchange;

import org.fourthline.cling.support.lastchange.EventedValueEnum;
import org.fourthline.cling.support.lastchange.EventedValueString;

/**
 * The AVTransport variables read from a LastChange. Each is built from the jUPnP variable of the
 * same name, which LastChange.getEventedValue looks up.
 */
public class AVTransportVariable {

    public static class TransportState extends EventedValueEnum<org.fourthline.cling.support.model.TransportState> {

        public TransportState(org.jupnp.support.lastchange.EventedValue<?> value) {
            super(org.fourthline.cling.support.model.TransportState.valueOf(((Enum<?>) value.getValue()).name()));
        }
    }

    public static class CurrentTrackMetaData extends EventedValueString {

        public CurrentTrackMetaData(org.jupnp.support.lastchange.EventedValue<?> value) {
            super((String) value.getValue());
        }
    }
}
