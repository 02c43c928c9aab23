/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.android;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.InitializationException;

/**
 * The network interfaces and addresses the UPnP stack binds to: jUPnP's choice on this host (on
 * Android, Cling takes the Wi-Fi interface). jUPnP skips loopback; here a loopback interface is
 * used when it is named in -Dorg.jupnp.network.useInterfaces, so that a control point and a
 * renderer on one machine (as in tests) find each other over 127.0.0.1.
 */
public class AndroidNetworkAddressFactory extends NetworkAddressFactoryImpl {

    public AndroidNetworkAddressFactory(int streamListenPort, int multicastResponsePort) throws InitializationException {
        super(streamListenPort, multicastResponsePort);
    }

    @Override
    protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
        if (iface.isLoopback() && useInterfaces.contains(iface.getName())) {
            return iface.isUp();
        }
        return super.isUsableNetworkInterface(iface);
    }

    @Override
    protected boolean isUsableAddress(NetworkInterface networkInterface, InetAddress address) {
        if (address.isLoopbackAddress() && useInterfaces.contains(networkInterface.getName())) {
            return address instanceof Inet4Address;
        }
        return super.isUsableAddress(networkInterface, address);
    }
}
