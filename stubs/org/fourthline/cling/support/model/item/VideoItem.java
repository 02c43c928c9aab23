/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.model.item;

/**
 * A DIDL-Lite item of class object.item.videoItem.
 */
public class VideoItem extends Item {

    public VideoItem() {
        setClazz(org.jupnp.support.model.item.VideoItem.CLASS);
    }
}
