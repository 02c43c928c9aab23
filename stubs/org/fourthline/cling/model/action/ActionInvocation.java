/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.model.action;

/**
 * One invocation of an action, as jUPnP ran it.
 */
public class ActionInvocation {

    private final org.jupnp.model.action.ActionInvocation invocation;

    public ActionInvocation(org.jupnp.model.action.ActionInvocation invocation) {
        this.invocation = invocation;
    }

    public org.jupnp.model.action.ActionInvocation getJupnpInvocation() {
        return invocation;
    }

    @Override
    public String toString() {
        return String.valueOf(invocation);
    }
}
