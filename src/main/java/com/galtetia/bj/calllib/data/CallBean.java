/*
 * Carries one audio/video call message as public mutable fields with no checks. String fields
 * start empty rather than null, meeting starts null and reason starts at 2, so an unfilled
 * instance still has these defaults.
 */
package com.galtetia.bj.calllib.data;

/**
 * description: 音视频呼叫信息
 *
 */
public class CallBean {

    public int msgType;
    public String nickName = "";
    public String phoneNum="";
    public String avatarUrl="";
    public String roomId="";
    public int reason=2;
    public Meeting meeting;
    public String pushUrl="";
    public int result;
    public boolean isHeartBeat = false;
    public String liveCid = "";
    @Override
    public String toString() {
        // Prints every field; meeting goes through string concatenation, so it shows as null when
        // unset.
        return "CallBean{" +
                "msgType=" + msgType +
                ", nickName='" + nickName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", roomId='" + roomId + '\'' +
                ", reason=" + reason +
                ", meeting=" + meeting +
                ", pushUrl='" + pushUrl + '\'' +
                ", result=" + result +
                ", isBeartHeat=" + isHeartBeat +
                ", liveCid='" + liveCid + '\'' +
                '}';
    }
}
