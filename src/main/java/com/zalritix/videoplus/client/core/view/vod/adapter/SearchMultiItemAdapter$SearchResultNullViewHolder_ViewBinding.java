package com.zalritix.videoplus.client.core.view.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class SearchMultiItemAdapter$SearchResultNullViewHolder_ViewBinding<T extends SearchMultiItemAdapter.SearchResultNullViewHolder> implements Unbinder {
    protected T target;
    private View clickView;

    @UiThread
    public SearchMultiItemAdapter$SearchResultNullViewHolder_ViewBinding(final T t, View view) {
        this.target = t;
        t.mSearchResultNull = Utils.findRequiredViewAsType(view, R.id.search_result_null_tv, "field 'mSearchResultNull'", TextView.class);
        // One view serves as both the mSearchNet field and the click target for onClick.
        View view1 = Utils.findRequiredView(view, R.id.btn_search_net, "field 'mSearchNet' and method 'onClick'");
        t.mSearchNet = Utils.castView(view1, R.id.btn_search_net, "field 'mSearchNet'", Button.class);
        this.clickView = view1;
        // Debouncing ignores a repeat click that arrives before the next frame, so a double tap
        // starts one net search.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                t.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // unbind may run only once. The listener is also removed so the button stops calling the
        // holder.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.mSearchResultNull = null;
        t.mSearchNet = null;
        this.clickView.setOnClickListener(null);
        this.clickView = null;
        this.target = null;
    }
}
