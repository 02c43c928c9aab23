package com.zalritix.videoplus.client.core.view.home.ui;

import android.view.View;

import com.zalritix.videoplus.client.BaseToolbarNoSwipeActivity;

/**
 * Close button: it saves and leaves the same way the back key does.
 */
final class CategoryActivity$1 implements BaseToolbarNoSwipeActivity.RightClickListener {
    final CategoryActivity owner;

    CategoryActivity$1(CategoryActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onRightClick(View view) {
        this.owner.onBackPressed();
    }
}
