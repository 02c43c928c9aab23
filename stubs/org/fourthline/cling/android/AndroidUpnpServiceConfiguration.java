/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.transport.impl.jetty.JettyServletContainer;
import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.binding.xml.DeviceDescriptorBinder;
import org.jupnp.binding.xml.ServiceDescriptorBinder;
import org.jupnp.binding.xml.UDA10DeviceDescriptorBinderSAXImpl;
import org.jupnp.binding.xml.UDA10ServiceDescriptorBinderSAXImpl;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamServer;

/**
 * jUPnP's default configuration (stream server on a port the system picks), allowed on Android,
 * with Cling's Android choices: its network address factory, SAX descriptor binders and registry
 * maintenance every 3 seconds.
 */
public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration implements UpnpServiceConfiguration {

    private final JettyServletContainer servletContainer = new JettyServletContainer();

    public AndroidUpnpServiceConfiguration() {
        // false: skip jUPnP's check that refuses its default configuration on Android
        super(false);
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new AndroidNetworkAddressFactory(streamListenPort, multicastResponsePort);
    }

    /**
     * jUPnP's Jetty HTTP client for descriptors, actions and subscriptions. (jUPnP 2.7.1's default
     * createStreamClient passes a stream client configuration that is never set.)
     */
    @Override
    public StreamClient createStreamClient() {
        return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
    }

    /**
     * jUPnP's servlet stream server on the embedded Jetty server; it receives the GENA events.
     */
    @Override
    public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
        return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(servletContainer, networkAddressFactory.getStreamListenPort()));
    }

    @Override
    protected DeviceDescriptorBinder createDeviceDescriptorBinderUDA10() {
        return new UDA10DeviceDescriptorBinderSAXImpl();
    }

    @Override
    protected ServiceDescriptorBinder createServiceDescriptorBinderUDA10() {
        return new UDA10ServiceDescriptorBinderSAXImpl();
    }

    @Override
    public int getRegistryMaintenanceIntervalMillis() {
        return 3000;
    }
}
