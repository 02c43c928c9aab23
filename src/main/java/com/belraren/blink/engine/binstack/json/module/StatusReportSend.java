/*
 * Plain holder for send-side video statistics, with every value kept as a string.
 */
package com.belraren.blink.engine.binstack.json.module;

public class StatusReportSend {

    public String googFrameWidthSent;
    public String googFrameWidthInput;
    public String googCodecName;
    public String googFrameRateSent;
    public String googFrameRateInput;
    public String googFrameHeightSent;
    public String googFrameHeightInput;
    public String googAvgEncodeMs;
    public String packetsLost;
    public String packetsSent;

    /**
     * Sets every numeric field to "0" but leaves googCodecName unchanged.
     */
    public void reset(){
        googFrameWidthSent = "0";
        googFrameWidthInput = "0";
        googFrameRateSent = "0";
        googFrameRateInput = "0";
        googFrameHeightSent = "0";
        googFrameHeightInput = "0";
        googAvgEncodeMs = "0";
        packetsLost = "0";
        packetsSent = "0";
    }
}
