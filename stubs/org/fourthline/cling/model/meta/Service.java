/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.model.meta;

/**
 * A service of a device, handed to the action and subscription callbacks.
 */
public class Service {

    private final org.jupnp.model.meta.Service service;

    public Service(org.jupnp.model.meta.Service service) {
        this.service = service;
    }

    public org.jupnp.model.meta.Service getJupnpService() {
        return service;
    }

    @Override
    public String toString() {
        return service.toString();
    }
}
