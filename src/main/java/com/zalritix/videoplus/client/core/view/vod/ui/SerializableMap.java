package com.zalritix.videoplus.client.core.view.vod.ui;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries the chosen filters from FilterSortActivity to FilterSortResultActivity inside a Bundle.
 */
public class SerializableMap implements Serializable {
    public Map<String, String> map;
}
