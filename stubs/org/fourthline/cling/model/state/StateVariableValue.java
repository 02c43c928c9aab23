/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.model.state;

/**
 * The value of an evented state variable; toString gives the value as a string.
 */
public class StateVariableValue {

    private final org.jupnp.model.state.StateVariableValue value;

    public StateVariableValue(org.jupnp.model.state.StateVariableValue value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
