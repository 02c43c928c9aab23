package com.zalritix.videoplus.client.core.view.home.ui;

import com.zalritix.videoplus.client.BaseToolbarNoSwipeActivity;

/**
 * Left toolbar button: it switches edit mode on or off.
 */
final class CategoryActivity$2 implements BaseToolbarNoSwipeActivity.LeftClickListener {
    final CategoryActivity owner;

    CategoryActivity$2(CategoryActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onLeftClick() {
        this.owner.toggleEditMode();
    }
}
