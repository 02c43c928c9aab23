/*
 * Holds one received frame: its metadata and the encoded slice bytes keyed by zip entry name,
 * filled by ContentManager.decodeFrame. isComplete confirms that every slice the metadata names
 * has bytes before the frame is decoded into bitmaps.
 */
package com.valvirex.sdk.module.content;

import java.io.Serializable;
import java.util.HashMap;

public class ContentFrame implements Serializable, Cloneable {

    // 图像的相关信息
    private ContentFrameInfo metadata;
    // 图像slice数据
    private HashMap<String, byte[]> data;

    /**
     * Object.clone makes a shallow copy, so the clone shares the same metadata object and slice
     * map.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    public ContentFrameInfo getMetadata() {

        return metadata;
    }

    public void setMetadata(ContentFrameInfo metadata) {

        this.metadata = metadata;
    }

    public HashMap<String, byte[]> getData() {

        return data;
    }

    public void setData(HashMap<String, byte[]> data) {

        this.data = data;
    }

    /**
     * Returns false when metadata or its slice names are missing. Otherwise it returns true only
     * if every named slice maps to non-null bytes; an empty name map gives true.
     */
    public boolean isComplete() {

        if (metadata != null && metadata.getSliceNames() != null) {

            for (String name : metadata.getSliceNames().values()) {

                if (null == data.get(name)) {

                    return false;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public String toString() {

        return "ContentFrame [metadata=" + metadata + ", data=" + data + "]";
    }

}
