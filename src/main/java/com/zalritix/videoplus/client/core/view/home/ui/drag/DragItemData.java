package com.zalritix.videoplus.client.core.view.home.ui.drag;

import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;

/**
 * Local state of a tab drag: the dragged bean and its navigateId as an int.
 */
public final class DragItemData {
    public final NavigationsBean bean;
    public final int id;

    public DragItemData(NavigationsBean bean, int id) {
        this.bean = bean;
        this.id = id;
    }
}
