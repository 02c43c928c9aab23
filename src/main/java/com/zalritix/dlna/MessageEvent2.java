/*
 * An EventBus message with a type string and an optional payload; search results carry the device
 * collection as the payload. The byte-flag constructor leaves the payload null. toString prints
 * the type and content, which no constructor sets, but not the payload.
 */
package com.zalritix.dlna;

public final class MessageEvent2 {
    public String  type      = null;
    private String content;
    public Object  payload   = null;

    public MessageEvent2(String type) {
        this.type = type;
    }

    public MessageEvent2(String type, byte flag) {
        this.type = type;
        content = null;
    }
    
    public MessageEvent2(String type, Object obj) {
    	this.type = type;
    	this.payload = obj;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MessageEvent [ type = ").append(type).append(" ; content = ")
                .append(content).append(" ]");
        return stringBuilder.toString();
    }

}
