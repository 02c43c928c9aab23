package com.zalritix.videoplus.client.videocall;

import com.galtetia.bj.event.bus.IEvent;
import com.zalritix.msg.xmpp.ComNode;

/**
 * EventBus event for VideoCallManager. Tag 3 carries a call message: jsonData is the CallBean
 * JSON, comNode the sender and type the message type (51-64).
 */
public class UserLoginEvent implements IEvent {
    private int tag;
    private String jsonData;
    private ComNode comNode;
    private int type;

    public UserLoginEvent(int tag, String jsonData, ComNode comNode, int type) {
        this.tag = tag;
        this.jsonData = jsonData;
        this.comNode = comNode;
        this.type = type;
    }

    @Override
    public int getTag() {
        return tag;
    }

    public String getJsonData() {
        return jsonData;
    }

    public ComNode getComNode() {
        return comNode;
    }

    public int getType() {
        return type;
    }
}
