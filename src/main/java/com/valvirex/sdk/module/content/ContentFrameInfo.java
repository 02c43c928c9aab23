package com.valvirex.sdk.module.content;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Frame information taken from {@link ContentFrameMetadata}, with the slice names keyed by their
 * integer index (row * columns + column).
 */
public class ContentFrameInfo implements Serializable {

    private final long sequence;
    private final int width;
    private final int height;
    private final int sliceWidth;
    private final int sliceHeight;
    private final Map<Integer, String> sliceNames;

    public ContentFrameInfo(ContentFrameMetadata metadata) {
        sequence = metadata.getSequence();
        width = metadata.getWidth();
        height = metadata.getHeight();
        sliceWidth = metadata.getSliceWidth();
        sliceHeight = metadata.getSliceHeight();
        if (metadata.getSlices() != null) {
            sliceNames = new TreeMap<>();
            for (Map.Entry<String, String> entry : metadata.getSlices().entrySet()) {
                sliceNames.put(Integer.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            sliceNames = null;
        }
    }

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

    public Map<Integer, String> getSliceNames() {
        return sliceNames;
    }

    @Override
    public String toString() {
        return "ContentFrameInfo [sequence=" + sequence + ", width=" + width + ", height=" + height
                + ", sliceWidth=" + sliceWidth + ", sliceHeight=" + sliceHeight + ", sliceNames=" + sliceNames + "]";
    }
}
