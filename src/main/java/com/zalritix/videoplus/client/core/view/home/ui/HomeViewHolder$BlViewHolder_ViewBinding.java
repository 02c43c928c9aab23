package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.NoScrollGridView;

/**
 * Binds the grid and two text views; the field names in the messages help find a view missing from
 * the layout.
 */
public class HomeViewHolder$BlViewHolder_ViewBinding<T extends HomeViewHolder.BlViewHolder> extends HomeViewHolder$BaseViewHolder_ViewBinding<T> {

    @UiThread
    public HomeViewHolder$BlViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.listGridView = Utils.findRequiredViewAsType(source, R.id.list_grid_view, "field 'listGridView'", NoScrollGridView.class);
        target.left_text = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'left_text'", TextView.class);
        target.more_text = Utils.findRequiredViewAsType(source, R.id.more_text, "field 'more_text'", TextView.class);
    }

    @Override
    public void unbind() {
        // Held locally since super.unbind() nulls this.target before the fields here are cleared.
        T target = this.target;
        super.unbind();

        target.listGridView = null;
        target.left_text = null;
        target.more_text = null;
    }
}
