package com.galtetia.bj.calllib.bean;

/**
 * Channel created by the channel service: the id, the push address and the rtmp pull address.
 */
public class CreateRoomBean {
    public String cid;
    public String pushUrl;
    public String rtmpPullUrl;
}
