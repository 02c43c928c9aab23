/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.avtransport.lastchange;

/**
 * Parser of the AVTransport LastChange XML; jUPnP's parser of the same name.
 */
public class AVTransportLastChangeParser extends org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser {

    public AVTransportLastChangeParser() {
        super();
    }

    /**
     * No schema validation, on every runtime as jUPnP does on Android: off Android jUPnP 2.7.1
     * asks for schema files that its jar does not contain.
     */
    @Override
    protected javax.xml.transform.Source[] getSchemaSources() {
        return null;
    }
}
