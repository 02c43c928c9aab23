package com.valvirex.module.call.data;

/**
 * Call details the native SDK reports with an incoming or conference call.
 */
public class CallInfo {

    private String remoteURI;
    private String callMode;
    private String peerType;

    public String getRemoteURI() {
        return remoteURI;
    }

    public String getCallMode() {
        return callMode;
    }

    public String getPeerType() {
        return peerType;
    }

    @Override
    public String toString() {
        return "CallInfo{remoteURI=" + remoteURI + ", callMode=" + callMode + ", peerType=" + peerType + "}";
    }
}
