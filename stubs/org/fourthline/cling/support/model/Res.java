/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.model;

/**
 * A DIDL-Lite resource (the media URI with its protocol info and size); jUPnP's Res.
 */
public class Res extends org.jupnp.support.model.Res {

    public Res() {
        super();
    }
}
