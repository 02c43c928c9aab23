package com.zalritix.videoplus.client.core.bean.live;

/**
 * 直播频道
 */
public class ChannelBean {

    private String uuid;
    private String channelName;

    public ChannelBean(String uuid, String channelName) {
        this.uuid = uuid;
        this.channelName = channelName;
    }

    public ChannelBean() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
