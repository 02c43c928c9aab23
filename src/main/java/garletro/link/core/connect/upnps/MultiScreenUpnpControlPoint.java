package garletro.link.core.connect.upnps;

import org.cybergarage.upnp.Device;

/**
 * Holds the UPnP device the multiscreen and key-touch controllers talk to.
 */
public class MultiScreenUpnpControlPoint {
    private static MultiScreenUpnpControlPoint instance;
    private Device currentDevice;

    public static synchronized MultiScreenUpnpControlPoint getInstance() {
        if (instance == null) {
            instance = new MultiScreenUpnpControlPoint();
        }
        return instance;
    }

    public Device getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(Device device) {
        this.currentDevice = device;
    }
}
