package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.NoScrollGridView;

/**
 * Only the navigation grid is added to the base views.
 */
public class HomeViewHolder$ThirdViewHolder_ViewBinding<T extends HomeViewHolder.ThirdViewHolder> extends HomeViewHolder$BaseViewHolder_ViewBinding<T> {

    @UiThread
    public HomeViewHolder$ThirdViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.thirdGridView = Utils.findRequiredViewAsType(source, R.id.third_grid_view, "field 'thirdGridView'", NoScrollGridView.class);
    }

    @Override
    public void unbind() {
        // Must be read before super.unbind() clears the stored target.
        T target = this.target;
        super.unbind();

        target.thirdGridView = null;
    }
}
