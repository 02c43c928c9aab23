package com.zalritix.videoplus.client.core.view.home.ui;

import android.graphics.Point;
import android.view.View;

import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.view.home.adapter.CategoryAdapter;
import com.zalritix.videoplus.client.core.view.home.ui.drag.DragItemData;
import com.zalritix.videoplus.client.core.view.home.ui.drag.ItemShadowBuilder;

final class CategoryActivity$5 implements CategoryAdapter.ItemLongPressListener {
    final CategoryActivity owner;

    CategoryActivity$5(CategoryActivity activity) {
        this.owner = activity;
    }

    /**
     * Starts a drag of the long-pressed item. The drag data carries the bean and its navigateId
     * parsed as an int, which throws if the id is not numeric.
     */
    @Override
    public final void onItemLongPress(View view, NavigationsBean navigationsBean) {
        CategoryActivity categoryActivity = owner;
        DragItemData dragItemData = new DragItemData(navigationsBean, Integer.parseInt(navigationsBean.getNavigateId()));
        // The shadow's touch point is the last touch minus the item's offset. For example, a touch
        // at (130, 90) on an item at (100, 60) anchors the shadow at (30, 30).
        ItemShadowBuilder itemShadowBuilder = new ItemShadowBuilder(view, new Point((int)(categoryActivity.touchPoint.x - view.getX()), (int)(categoryActivity.touchPoint.y - view.getY())));
        itemShadowBuilder.onProvideShadowMetrics(new Point(), new Point());
        // There is no ClipData; the drop listener reads dragItemData as local state.
        view.startDrag(null, itemShadowBuilder, dragItemData, 0);
    }
}
