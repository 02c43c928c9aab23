/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.model.types;

public class DeviceType extends org.jupnp.model.types.DeviceType {

    public DeviceType(String namespace, String type, int version) {
        super(namespace, type, version);
    }
}
