/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.model.meta;

import java.util.Map;
import java.util.WeakHashMap;

import org.fourthline.cling.model.types.ServiceType;

/**
 * A device that jUPnP has in its registry. One jUPnP device always gives the same Device object,
 * so devices can be compared by reference as with Cling.
 */
public class Device {

    private static final Map<org.jupnp.model.meta.Device, Device> devices = new WeakHashMap<org.jupnp.model.meta.Device, Device>();

    private final org.jupnp.model.meta.Device device;

    private Device(org.jupnp.model.meta.Device device) {
        this.device = device;
    }

    public static synchronized Device wrap(org.jupnp.model.meta.Device device) {
        Device result = devices.get(device);
        if (result == null || result.device != device) {
            result = new Device(device);
            devices.put(device, result);
        }
        return result;
    }

    public org.jupnp.model.meta.Device getJupnpDevice() {
        return device;
    }

    /**
     * The first service of this device (or its embedded devices) of the given type, or null.
     */
    public Service findService(ServiceType serviceType) {
        org.jupnp.model.meta.Service service = device.findService(serviceType);
        return service == null ? null : new Service(service);
    }

    /**
     * The identity; for a device found on the network it is a RemoteDeviceIdentity.
     */
    public org.jupnp.model.meta.DeviceIdentity getIdentity() {
        org.jupnp.model.meta.DeviceIdentity identity = device.getIdentity();
        if (identity instanceof org.jupnp.model.meta.RemoteDeviceIdentity) {
            return new RemoteDeviceIdentity((org.jupnp.model.meta.RemoteDeviceIdentity) identity);
        }
        return identity;
    }

    public org.jupnp.model.meta.DeviceDetails getDetails() {
        return device.getDetails();
    }

    @Override
    public String toString() {
        return device.toString();
    }
}
