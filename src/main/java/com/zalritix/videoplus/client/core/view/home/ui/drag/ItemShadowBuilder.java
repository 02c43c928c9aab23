package com.zalritix.videoplus.client.core.view.home.ui.drag;

import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow of a whole tab view, held at the point where the finger touched the tab.
 */
public final class ItemShadowBuilder extends View.DragShadowBuilder {
    private final Point touchPoint;

    public ItemShadowBuilder(View view, Point touchPoint) {
        super(view);
        this.touchPoint = touchPoint;
    }

    @Override
    public final void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        View view = getView();
        shadowSize.set(view.getWidth(), view.getHeight());
        shadowTouchPoint.set(touchPoint.x, touchPoint.y);
    }
}
