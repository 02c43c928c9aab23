/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.model.item;

/**
 * A DIDL-Lite item; jUPnP's Item.
 */
public class Item extends org.jupnp.support.model.item.Item {

    public Item() {
        super();
    }

    public Item(org.jupnp.support.model.item.Item other) {
        super(other);
    }
}
