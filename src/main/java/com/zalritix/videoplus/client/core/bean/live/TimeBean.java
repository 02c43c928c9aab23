package com.zalritix.videoplus.client.core.bean.live;

/**
 * Server time in seconds.
 */
public class TimeBean {

    private long serverTime;

    public long getServerTime() {
        return this.serverTime;
    }
}
