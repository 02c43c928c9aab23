/*
 * Stand-in of seamless-util's MimeType (used by Cling) for this build, handing on to jUPnP's
 * org.jupnp.util.MimeType.
 */
package org.seamless.util;

/**
 * A MIME type; the no-argument one is the wildcard type and subtype.
 */
public class MimeType extends org.jupnp.util.MimeType {

    public MimeType() {
        super();
    }
}
