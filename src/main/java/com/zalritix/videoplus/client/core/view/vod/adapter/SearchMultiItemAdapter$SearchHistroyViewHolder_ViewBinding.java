package com.zalritix.videoplus.client.core.view.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class SearchMultiItemAdapter$SearchHistroyViewHolder_ViewBinding<T extends SearchMultiItemAdapter.SearchHistroyViewHolder> implements Unbinder {
    protected T target;
    private View clickView;

    @UiThread
    public SearchMultiItemAdapter$SearchHistroyViewHolder_ViewBinding(final T t, View view) {
        this.target = t;
        // One view serves as both the mDeleteHistoryBtn field and the click target for onClick.
        View view1 = Utils.findRequiredView(view, R.id.delete_history_tv, "field 'mDeleteHistoryBtn' and method 'onClick'");
        t.mDeleteHistoryBtn = Utils.castView(view1, R.id.delete_history_tv, "field 'mDeleteHistoryBtn'", TextView.class);
        this.clickView = view1;
        // Debouncing ignores a repeat click that arrives before the next frame, so one double tap
        // cannot flip edit mode twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                t.onClick(v);
            }
        });
        t.mSearchHistoryLayout = Utils.findRequiredViewAsType(view, R.id.search_history_ll, "field 'mSearchHistoryLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.mDeleteHistoryBtn = null;
        t.mSearchHistoryLayout = null;
        // Removing the listener stops the button from calling into the holder after the bindings
        // are cleared.
        this.clickView.setOnClickListener(null);
        this.clickView = null;
        this.target = null;
    }
}
