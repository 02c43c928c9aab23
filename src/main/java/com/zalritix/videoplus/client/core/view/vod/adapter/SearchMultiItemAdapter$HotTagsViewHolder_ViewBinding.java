package com.zalritix.videoplus.client.core.view.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.FlowLayout;

public class SearchMultiItemAdapter$HotTagsViewHolder_ViewBinding<T extends SearchMultiItemAdapter.HotTagsViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchMultiItemAdapter$HotTagsViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // Throws if the layout lacks hottags_flowlayout or the view is not a FlowLayout, so a
        // mismatch fails when the holder is created.
        t.mHotTags = Utils.findRequiredViewAsType(view, R.id.hottags_flowlayout, "field 'mHotTags'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // unbind may run only once, and a second call throws.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.mHotTags = null;
        this.target = null;
    }
}
