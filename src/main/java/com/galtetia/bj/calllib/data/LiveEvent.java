/*
 * Bus event with an int type and text; getTag returns 0 for every instance.
 */
package com.galtetia.bj.calllib.data;

import com.galtetia.bj.event.bus.IEvent;

public class LiveEvent implements IEvent {
    /**
     * Ready type value 1001 for evenType.
     */
    public final static int EVENT_HOMECREATED=1001;

    public int evenType;
    /**
     * The constructor always overwrites this empty default, so passing null leaves strMsg null.
     */
    public String strMsg="";


    public LiveEvent(int evenType, String strMsg) {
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
