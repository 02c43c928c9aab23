package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.NoScrollGridView;

/**
 * Mirrors the List binding: list_grid_view and rl_refresh are both required.
 */
public class HomeViewHolder$VlViewHolder_ViewBinding<T extends HomeViewHolder.VlViewHolder> extends HomeViewHolder$BaseViewHolder_ViewBinding<T> {

    @UiThread
    public HomeViewHolder$VlViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.listGridView = Utils.findRequiredViewAsType(source, R.id.list_grid_view, "field 'listGridView'", NoScrollGridView.class);
        target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() sets this.target to null.
        T target = this.target;
        super.unbind();

        target.listGridView = null;
        target.rlRefresh = null;
    }
}
