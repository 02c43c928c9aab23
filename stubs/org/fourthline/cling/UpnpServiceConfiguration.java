/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling;

/**
 * The configuration of the UPnP stack; it is the jUPnP configuration under Cling's name.
 */
public interface UpnpServiceConfiguration extends org.jupnp.UpnpServiceConfiguration {
}
