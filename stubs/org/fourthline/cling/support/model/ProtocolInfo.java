/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

/**
 * The protocolInfo of a resource, http-get:*:<mime type>:*; jUPnP's ProtocolInfo.
 */
public class ProtocolInfo extends org.jupnp.support.model.ProtocolInfo {

    public ProtocolInfo(MimeType contentFormatMimeType) {
        super(contentFormatMimeType);
    }
}
