/*
 * Bus event with an int type and a text message; getTag returns 0 for every instance.
 */
package com.galtetia.bj.calllib.data;

import com.galtetia.bj.event.bus.IEvent;

public class EventMsg implements IEvent {
    public int evenType;
    public String strMsg;

    public EventMsg(int evenType, String strMsg) {
        this.evenType = evenType;
        this.strMsg = strMsg;
    }

    @Override
    public int getTag() {
        return 0;
    }
}
