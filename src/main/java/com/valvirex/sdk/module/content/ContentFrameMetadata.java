package com.valvirex.sdk.module.content;

import java.util.Map;

/**
 * JSON body of a "frames" envelope: the frame size, the slice size and the slice file names keyed
 * by slice index (JSON object keys, so they arrive as strings).
 */
public class ContentFrameMetadata {

    private long sequence;
    private int width;
    private int height;
    private int sliceWidth;
    private int sliceHeight;
    private Map<String, String> slices;

    public long getSequence() {
        return sequence;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSliceWidth() {
        return sliceWidth;
    }

    public int getSliceHeight() {
        return sliceHeight;
    }

    public Map<String, String> getSlices() {
        return slices;
    }

    @Override
    public String toString() {
        return "ContentFrameMetadata [sequence=" + sequence + ", width=" + width + ", height=" + height
                + ", sliceWidth=" + sliceWidth + ", sliceHeight=" + sliceHeight + ", slices=" + slices + "]";
    }
}
