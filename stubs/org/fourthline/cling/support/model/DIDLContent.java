/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.model;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.item.Item;

/**
 * DIDL-Lite content: the jUPnP content, with its items also kept as Cling items.
 */
public class DIDLContent {

    private final org.jupnp.support.model.DIDLContent content;
    private final List<Item> items = new ArrayList<Item>();

    public DIDLContent() {
        this(new org.jupnp.support.model.DIDLContent());
    }

    public DIDLContent(org.jupnp.support.model.DIDLContent content) {
        this.content = content;
        for (org.jupnp.support.model.item.Item item : content.getItems()) {
            items.add(new Item(item));
        }
    }

    public org.jupnp.support.model.DIDLContent getJupnpContent() {
        return content;
    }

    public DIDLContent addItem(Item item) {
        content.addItem(item);
        items.add(item);
        return this;
    }

    public List<Item> getItems() {
        return items;
    }
}
