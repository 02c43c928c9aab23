package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.NoScrollGridView;

/**
 * Binding needs list_grid_view as a NoScrollGridView and rl_refresh as a RelativeLayout.
 */
public class HomeViewHolder$ListViewHolder_ViewBinding<T extends HomeViewHolder.ListViewHolder> extends HomeViewHolder$BaseViewHolder_ViewBinding<T> {

    @UiThread
    public HomeViewHolder$ListViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.listGridView = Utils.findRequiredViewAsType(source, R.id.list_grid_view, "field 'listGridView'", NoScrollGridView.class);
        target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind(), which clears this.target.
        T target = this.target;
        super.unbind();

        target.listGridView = null;
        target.rlRefresh = null;
    }
}
