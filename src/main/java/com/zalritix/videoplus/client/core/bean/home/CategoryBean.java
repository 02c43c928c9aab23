package com.zalritix.videoplus.client.core.bean.home;

import java.util.List;

/**
 * Navigation (category) list of the home page.
 */
public class CategoryBean {

    private List<NavigationsBean> navigations;

    public List<NavigationsBean> getNavigations() {
        return this.navigations;
    }
}
