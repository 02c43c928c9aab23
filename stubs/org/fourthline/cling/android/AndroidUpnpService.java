/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;
import org.jupnp.UpnpService;

/**
 * What the binder of AndroidUpnpServiceImpl gives to the bound component.
 */
public interface AndroidUpnpService {

    public UpnpService get();

    public UpnpServiceConfiguration getConfiguration();

    public Registry getRegistry();

    public ControlPoint getControlPoint();
}
