package com.zalritix.videoplus.client.core.view.home.ui;

import android.view.View;

import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.dao.NavigationDbManager;
import com.zalritix.videoplus.client.core.view.home.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

final class CategoryActivity$3 implements CategoryAdapter.ItemActionListener {
    final CategoryActivity owner;

    CategoryActivity$3(CategoryActivity activity) {
        this.owner = activity;
    }

    /**
     * Moves the visible item at position i into the hidden list, saves it with hide=true, and
     * hides the "none" hint once at least one hidden item exists.
     */
    @Override
    public final void onItemAction(int i) {
        List<NavigationsBean> arrayList;
        CategoryActivity categoryActivity = this.owner;
        categoryActivity.visibleItems = new ArrayList<>(categoryActivity.allAdapter.items);
        CategoryActivity categoryActivity2 = this.owner;
        categoryActivity2.hiddenItems = new ArrayList<>(categoryActivity2.hideAdapter.items);
        // i indexes the adapter's current order, so the copy has to be taken first; an index out
        // of range throws here.
        NavigationsBean navigationsBean = this.owner.visibleItems.get(i);
        navigationsBean.setHide(true);
        NavigationDbManager.getInstance().saveNavigation(navigationsBean);
        this.owner.visibleItems.remove(navigationsBean);
        this.owner.allAdapter.setData(this.owner.visibleItems);
        this.owner.hiddenItems.add(navigationsBean);
        this.owner.hideAdapter.setData(this.owner.hiddenItems);
        // The list was just added to, so in practice the hint is always hidden.
        if ((arrayList = this.owner.hiddenItems) == null || arrayList.size() <= 0) {
            return;
        }
        this.owner.tvNone.setVisibility(View.GONE);
    }
}
