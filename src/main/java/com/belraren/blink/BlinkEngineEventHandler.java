/*
 * Abstract callbacks that an app extends and registers through
 * BlinkEngine.setBlinkEngineEventHandler: join and leave results, send-loss rate, users joining,
 * leaving or changing talk type, connection state and the whiteboard URL.
 */
package com.belraren.blink;

public abstract class BlinkEngineEventHandler {

    public abstract void onJoinComplete(boolean isSuccess);

    public abstract void onLeaveComplete(boolean isSuccess);

    public abstract void onNetworkSentLost(int rate);

    public abstract void onUserJoined(String userId, BlinkEngine.UserType userType, long time);

    public abstract void onUserLeft(String userId);

    public abstract void updateUserTalkType(String userId, long talkType);

    public abstract void onConnectionStateChanged(BlinkEngine.ConnectionState state);

    public abstract void onWhiteBoardURL(String URL);

}
