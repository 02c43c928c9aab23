/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;

/**
 * The jUPnP registry of the devices found so far.
 */
public class Registry {

    private final org.jupnp.registry.Registry registry;

    public Registry(org.jupnp.registry.Registry registry) {
        this.registry = registry;
    }

    /**
     * The devices (also embedded ones) that implement the given type.
     */
    public Collection<Device> getDevices(DeviceType deviceType) {
        List<Device> result = new ArrayList<Device>();
        for (org.jupnp.model.meta.Device device : registry.getDevices(deviceType)) {
            result.add(Device.wrap(device));
        }
        return Collections.unmodifiableCollection(result);
    }

    public void shutdown() {
        registry.shutdown();
    }
}
