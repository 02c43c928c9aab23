package com.zalritix.videoplus.client.core.view.home.ui;

import android.view.View;

import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.dao.NavigationDbManager;
import com.zalritix.videoplus.client.core.view.home.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

final class CategoryActivity$4 implements CategoryAdapter.ItemActionListener {
    final CategoryActivity owner;

    CategoryActivity$4(CategoryActivity activity) {
        this.owner = activity;
    }

    /**
     * Restores a hidden item to the end of the visible list, saves it with hide=false, and shows
     * the "none" hint once no hidden items remain.
     */
    @Override
    public final void onItemAction(int position) {
        this.owner.visibleItems = new ArrayList<>(this.owner.allAdapter.items);
        this.owner.hiddenItems = new ArrayList<>(this.owner.hideAdapter.items);
        NavigationsBean navigationsBean = this.owner.hiddenItems.get(position);
        navigationsBean.setHide(false);
        NavigationDbManager.getInstance().saveNavigation(navigationsBean);
        this.owner.visibleItems.add(navigationsBean);
        this.owner.allAdapter.setData(this.owner.visibleItems);
        this.owner.hiddenItems.remove(navigationsBean);
        this.owner.hideAdapter.setData(this.owner.hiddenItems);
        List<NavigationsBean> list = this.owner.hiddenItems;
        // Returns unless the hidden list is now empty.
        if (list == null || list.size() != 0) {
            return;
        }
        this.owner.tvNone.setVisibility(View.VISIBLE);
    }
}
