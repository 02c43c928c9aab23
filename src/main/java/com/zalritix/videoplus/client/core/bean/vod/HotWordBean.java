package com.zalritix.videoplus.client.core.bean.vod;

/**
 * Response of getHotWords: comma-separated hot words.
 */
public class HotWordBean {
    private String word;

    public String getWord() {
        return this.word;
    }
}
