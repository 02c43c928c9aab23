package com.galtetia.bj.calllib.data;

import com.galtetia.bj.event.bus.IEvent;

/**
 * Bus event with an int type and text; getTag returns 0 for every instance.
 */
public class LiveEventEnd implements IEvent {
    /**
     * Has the same name as LiveEvent's constant but holds 1002, so the value depends on which
     * class qualifies it.
     */
    public final static int EVENT_HOMECREATED=1002;

    public int evenType;
    /**
     * The constructor always overwrites this default, so a null argument stays null.
     */
    public String strMsg="";


    public LiveEventEnd(int evenType, String strMsg) {
        this.evenType = evenType;
        this.strMsg = strMsg;
    }

    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public String toString() {
        return "LiveEvent{" +
                "evenType=" + evenType +
                ", strMsg='" + strMsg + '\'' +
                '}';
    }
}
