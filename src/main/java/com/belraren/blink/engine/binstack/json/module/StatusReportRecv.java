/*
 * Plain holder for receive-side video statistics, with every value kept as a string.
 */
package com.belraren.blink.engine.binstack.json.module;

public class StatusReportRecv {

    public String googDecodeMs;
    public String googCurrentDelayMs;
    public String googCodecName;
    public String googTrackId ;
    public String googFrameRateOutput;
    public String googFrameRateDecoded;
    public String googFrameRateReceived;
    public String googFrameWidthReceived;
    public String googFrameHeightReceived;
    public String packetsReceived;
    public String packetsLost;

    /**
     * Sets every numeric field to "0" but leaves googCodecName and googTrackId untouched, so they
     * keep their last values, or null if never assigned.
     */
    public void reset(){
        googDecodeMs = "0";
        googCurrentDelayMs = "0";
        googFrameRateOutput = "0";
        googFrameRateDecoded = "0";
        googFrameRateReceived = "0";
        googFrameWidthReceived = "0";
        googFrameHeightReceived = "0";
        packetsReceived = "0";
        packetsLost = "0";
    }
}
