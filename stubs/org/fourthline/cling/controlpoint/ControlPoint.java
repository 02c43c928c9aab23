/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.controlpoint;

import java.util.concurrent.Future;

/**
 * Cling's control point over the jUPnP one: searches and actions are run by jUPnP.
 */
public class ControlPoint {

    private final org.jupnp.controlpoint.ControlPoint controlPoint;

    public ControlPoint(org.jupnp.controlpoint.ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    /**
     * Sends a multicast M-SEARCH for all devices and services.
     */
    public void search() {
        controlPoint.search();
    }

    public Future execute(ActionCallback callback) {
        return controlPoint.execute(callback.getCallback());
    }

    public void execute(SubscriptionCallback callback) {
        controlPoint.execute(callback.getCallback());
    }
}
