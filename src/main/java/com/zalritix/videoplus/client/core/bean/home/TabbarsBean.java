package com.zalritix.videoplus.client.core.bean.home;

import java.util.List;

/**
 * Bottom tab bar list.
 */
public class TabbarsBean {

    private List<BottomItemBean> tabbars;

    public List<BottomItemBean> getTabbars() {
        return this.tabbars;
    }
}
