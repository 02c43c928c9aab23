/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.support.model.DIDLContent;

/**
 * Writes and reads DIDL-Lite XML with jUPnP's DIDLParser.
 */
public class DIDLParser {

    public String generate(DIDLContent content) throws Exception {
        return new org.jupnp.support.contentdirectory.DIDLParser().generate(content.getJupnpContent());
    }

    public DIDLContent parse(String xml) throws Exception {
        return new DIDLContent(new org.jupnp.support.contentdirectory.DIDLParser().parse(xml));
    }
}
