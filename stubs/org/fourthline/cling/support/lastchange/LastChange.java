/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.lastchange;

/**
 * The LastChange state variable of an event, parsed by jUPnP.
 */
public class LastChange {

    private final org.jupnp.support.lastchange.LastChange lastChange;

    public LastChange(org.jupnp.support.lastchange.LastChangeParser parser, String xml) throws Exception {
        lastChange = new org.jupnp.support.lastchange.LastChange(parser, xml);
    }

    /**
     * The value of the given variable type for the instance, or null when the event does not
     * carry it. jUPnP looks up its variable of the same name; the stand-in type is then built
     * from that value by its constructor taking a jUPnP EventedValue.
     */
    public <EV extends EventedValue> EV getEventedValue(int instanceID, Class<EV> type) {
        try {
            Class<? extends org.jupnp.support.lastchange.EventedValue> jupnpType = Class
                    .forName(type.getName().replace("org.fourthline.cling.", "org.jupnp."))
                    .asSubclass(org.jupnp.support.lastchange.EventedValue.class);
            org.jupnp.support.lastchange.EventedValue<?> value = lastChange.getEventedValue(instanceID, jupnpType);
            if (value == null) {
                return null;
            }
            return type.getConstructor(org.jupnp.support.lastchange.EventedValue.class).newInstance(value);
        } catch (Exception e) {
            throw new IllegalArgumentException("No jUPnP evented value for " + type.getName(), e);
        }
    }

    @Override
    public String toString() {
        return lastChange.toString();
    }
}
