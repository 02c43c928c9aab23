package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * The RecyclerView type must match the support library class imported here, or the typed lookup
 * fails.
 */
public class HomeViewHolder$HfViewHolder_ViewBinding<T extends HomeViewHolder.HfViewHolder> extends HomeViewHolder$BaseViewHolder_ViewBinding<T> {

    @UiThread
    public HomeViewHolder$HfViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.left_text = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'left_text'", TextView.class);
        target.more_text = Utils.findRequiredViewAsType(source, R.id.more_text, "field 'more_text'", TextView.class);
    }

    @Override
    public void unbind() {
        // Kept locally because super.unbind() sets this.target to null.
        T target = this.target;
        super.unbind();

        target.recyclerView = null;
        target.left_text = null;
        target.more_text = null;
    }
}
