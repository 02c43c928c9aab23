/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

/**
 * Base of the action callbacks. Each subclass builds the matching jUPnP callback, which sends the
 * action, and hands its outcome on to the Cling-style methods.
 */
public abstract class ActionCallback {

    /** The jUPnP callback that carries the action; set by the subclass constructor. */
    protected org.jupnp.controlpoint.ActionCallback jupnpCallback;

    public org.jupnp.controlpoint.ActionCallback getCallback() {
        return jupnpCallback;
    }

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    /**
     * Called by the jUPnP callback when the action failed.
     */
    protected void failed(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        failure(new ActionInvocation(invocation), UpnpResponse.wrap(operation), defaultMsg);
    }
}
