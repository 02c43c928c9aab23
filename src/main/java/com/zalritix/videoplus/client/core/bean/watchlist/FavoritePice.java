package com.zalritix.videoplus.client.core.bean.watchlist;

import java.util.List;

/**
 * Response of getFavoritePice: the interest tags.
 */
public class FavoritePice {
    private List<TagsBean> tags;

    public List<TagsBean> getTags() {
        return this.tags;
    }

    public static class TagsBean {
        private String name;

        public String getName() {
            return this.name;
        }
    }
}
