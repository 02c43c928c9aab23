/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.model.gena;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fourthline.cling.model.state.StateVariableValue;

/**
 * A jUPnP GENA subscription seen through Cling's type.
 */
public class GENASubscription {

    private final org.jupnp.model.gena.GENASubscription subscription;

    public GENASubscription(org.jupnp.model.gena.GENASubscription subscription) {
        this.subscription = subscription;
    }

    public static GENASubscription wrap(org.jupnp.model.gena.GENASubscription subscription) {
        return subscription == null ? null : new GENASubscription(subscription);
    }

    /**
     * The evented state variables of the last event, by variable name.
     */
    public Map<String, StateVariableValue> getCurrentValues() {
        Map<String, org.jupnp.model.state.StateVariableValue> values = subscription.getCurrentValues();
        if (values == null) {
            return null;
        }
        Map<String, StateVariableValue> result = new LinkedHashMap<String, StateVariableValue>();
        for (Map.Entry<String, org.jupnp.model.state.StateVariableValue> entry : values.entrySet()) {
            result.put(entry.getKey(), new StateVariableValue(entry.getValue()));
        }
        return result;
    }

    @Override
    public String toString() {
        return String.valueOf(subscription);
    }
}
