package com.galtetia.bj.calllib.common;

import com.galtetia.bj.calllib.data.CallBean;

/**
 * Shared state of the current call.
 * callState: 0 idle, 1 incoming ringing, 2 outgoing calling, 3 hung up locally, 4 in call.
 * xySdkCallState (小鱼 SDK): 0 idle, 1 making call, 2 connecting, 3 connected, 4 disconnected/error.
 */
public class GlobalData {
    /**
     * SDK_TYPE 2: Blink, 1: 小鱼
     */
    public static int SDK_TYPE = 2;
    public static boolean PHONE_CANCEL_CALL = false;
    public static boolean PHONE_HANG_UP = false;

    private static GlobalData instance = null;

    private int callState = 0;
    private int xySdkCallState = 0;
    private CallBean callBean = new CallBean();

    public static synchronized GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public int getXySdkCallState() {
        return xySdkCallState;
    }

    public void setXySdkCallState(int xySdkCallState) {
        this.xySdkCallState = xySdkCallState;
    }

    public CallBean getCallBean() {
        return callBean;
    }

    public void setCallBean(CallBean callBean) {
        this.callBean = callBean;
    }

    public void resetCallBean() {
        callBean = new CallBean();
    }
}
