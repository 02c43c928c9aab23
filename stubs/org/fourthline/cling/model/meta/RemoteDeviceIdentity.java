/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.model.meta;

/**
 * The identity of a device found on the network (UDN, descriptor URL, ...), copied from jUPnP's.
 */
public class RemoteDeviceIdentity extends org.jupnp.model.meta.RemoteDeviceIdentity {

    public RemoteDeviceIdentity(org.jupnp.model.meta.RemoteDeviceIdentity identity) {
        super(identity.getUdn(), identity);
    }
}
