package com.zalritix.videoplus.client.core.bean.play;

import java.io.Serializable;

/**
 * A corner badge of a source: position "1" to "4" (left-top, right-top, left-bottom, right-bottom)
 * and image.
 */
public class CornerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String position;
    private String cornerImg;

    public String getPosition() {
        return this.position;
    }

    public String getCornerImg() {
        return this.cornerImg;
    }
}
