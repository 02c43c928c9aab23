/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.model;

/**
 * The answer of GetPositionInfo (track, durations, REL_TIME, ...); a copy of jUPnP's.
 */
public class PositionInfo extends org.jupnp.support.model.PositionInfo {

    public PositionInfo(org.jupnp.support.model.PositionInfo positionInfo) {
        super(positionInfo, positionInfo.getRelTime(), positionInfo.getAbsTime());
    }
}
