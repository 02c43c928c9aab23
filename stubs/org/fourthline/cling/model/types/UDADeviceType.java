/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.model.types;

/**
 * A device type of the schemas-upnp-org namespace, version 1.
 */
public class UDADeviceType extends DeviceType {

    public UDADeviceType(String type) {
        super(org.jupnp.model.types.UDADeviceType.DEFAULT_NAMESPACE, type, 1);
    }
}
