package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * Binds the list, the title text and the background image; all three ids are required.
 */
public class HomeViewHolder$TopicViewHolder_ViewBinding<T extends HomeViewHolder.TopicViewHolder> extends HomeViewHolder$BaseViewHolder_ViewBinding<T> {

    @UiThread
    public HomeViewHolder$TopicViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.top_text = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'top_text'", TextView.class);
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bgImg, "field 'bgImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind(), which nulls this.target and rejects a repeat call.
        T target = this.target;
        super.unbind();

        target.recyclerView = null;
        target.top_text = null;
        target.bgImg = null;
    }
}
