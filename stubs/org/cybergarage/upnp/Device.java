/*
 * Stand-in for CyberGarage UPnP (org.cybergarage.upnp.Device), which is not served. Only the
 * member the project calls, getLocation(), is here; it hands on to a jUPnP RemoteDevice, whose
 * descriptor URL is the LOCATION the device announced over SSDP.
 */
package org.cybergarage.upnp;

import org.jupnp.model.meta.RemoteDevice;

public class Device {
    private final RemoteDevice remoteDevice;

    public Device(RemoteDevice remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    /**
     * The URL of the device description, e.g. "http://192.168.1.5:49152/description.xml".
     */
    public String getLocation() {
        return remoteDevice.getIdentity().getDescriptorURL().toString();
    }
}
