package com.valvirex.module.call.data;

/**
 * Device provision handed to the native SDK as JSON (see CallModuleProcessor.onProvisionChanged).
 */
public class Provision {

    private final String uri;
    private final String displayName;
    private final long adminId;
    private final long areaId;

    private String deviceType;
    private String maxResolutionTx;
    private String maxResolutionRx;
    private int maxFrameRateTx;
    private int maxFrameRateRx;
    private int maxRecvVideo;
    private boolean enableIce;
    private boolean enableOpus;
    private boolean enableMulti720P;

    public Provision(String uri, String displayName, long adminId, long areaId) {
        this.uri = uri;
        this.displayName = displayName;
        this.adminId = adminId;
        this.areaId = areaId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    public void setMaxRecvVideo(int maxRecvVideo) {
        this.maxRecvVideo = maxRecvVideo;
    }

    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public void setEnableMulti720P(boolean enableMulti720P) {
        this.enableMulti720P = enableMulti720P;
    }
}
