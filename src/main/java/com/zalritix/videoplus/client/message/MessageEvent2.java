/*
 * Event object posted on EventBus that carries an integer type code and, depending on the
 * constructor, either text content or an arbitrary data object; toString shows only the type and
 * content.
 */
package com.zalritix.videoplus.client.message;

/**
 * @desc 消息事件
 */
public final class MessageEvent2 {

    public int type;
    public String content;
    public Object data;

    public MessageEvent2(int type) {
        this.type = type;
    }

    public MessageEvent2(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public MessageEvent2(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final String toString() {
        return "MessageEvent [ type = " + type + " ; content = " + content + " ]";
    }
}
