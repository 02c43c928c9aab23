package com.zalritix.videoplus.client.core.view.home.ui;

import com.zalritix.videoplus.client.core.view.home.adapter.CategoryAdapter;

/**
 * Lets the adapter itself switch edit mode, the same way the left button does.
 */
final class CategoryActivity$6 implements CategoryAdapter.EditToggleListener {
    final CategoryActivity owner;

    CategoryActivity$6(CategoryActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onEditToggle() {
        this.owner.toggleEditMode();
    }
}
