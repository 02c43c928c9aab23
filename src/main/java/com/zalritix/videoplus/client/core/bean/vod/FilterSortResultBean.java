package com.zalritix.videoplus.client.core.bean.vod;

import java.util.List;

/**
 * One filter category of getFilter.
 */
public class FilterSortResultBean {
    /** Request key of the category, e.g. "programType"; "sortType" is the sort order row. */
    private String key;
    private String name;
    private List<ValueBean> values;

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    public List<ValueBean> getValues() {
        return this.values;
    }

    /**
     * One option: the name shown and the value sent ("全部" means no filter).
     */
    public static class ValueBean {
        private String name;
        private String value;

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }
    }
}
