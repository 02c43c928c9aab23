package com.valvirex.module.call.data;

/**
 * One participant cell of the layout the native SDK reports: the data source its video is drawn
 * from, its video state (e.g. "kLayoutStateObserving") and whether its audio is muted.
 */
public class SDKLayoutInfo {

    private final String dataSourceID;
    private final String layoutVideoState;
    private final boolean audioMute;

    public SDKLayoutInfo(String dataSourceID, String layoutVideoState, boolean audioMute) {
        this.dataSourceID = dataSourceID;
        this.layoutVideoState = layoutVideoState;
        this.audioMute = audioMute;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    @Override
    public String toString() {
        return "SDKLayoutInfo{dataSourceID=" + dataSourceID + ", layoutVideoState=" + layoutVideoState
                + ", audioMute=" + audioMute + "}";
    }
}
