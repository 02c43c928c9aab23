package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Only records where each touch lands and returns false, so scrolling and clicks still reach the
 * children.
 */
final class CategoryActivity$7 implements RecyclerView.OnItemTouchListener {
    final CategoryActivity owner;

    CategoryActivity$7(CategoryActivity activity) {
        this.owner = activity;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.owner.touchPoint.set(motionEvent.getX(), motionEvent.getY());
        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
}
