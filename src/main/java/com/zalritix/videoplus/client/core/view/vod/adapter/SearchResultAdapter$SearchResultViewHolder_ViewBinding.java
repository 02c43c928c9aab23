package com.zalritix.videoplus.client.core.view.vod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * Binds the eight views of a search result row. Each lookup throws if the layout lacks the id or
 * the view has another type, so the layout and the holder must change together.
 */
public class SearchResultAdapter$SearchResultViewHolder_ViewBinding<T extends SearchResultAdapter.SearchResultViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchResultAdapter$SearchResultViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.mPoster = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_poster, "field 'mPoster'", ImageView.class);
        t.mTitle = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_tv_title, "field 'mTitle'", TextView.class);
        t.mDesc = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_tv_desc, "field 'mDesc'", TextView.class);
        t.mItemContent = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_content, "field 'mItemContent'", LinearLayout.class);
        t.mCorner1 = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_corner1, "field 'mCorner1'", ImageView.class);
        t.mCorner2 = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_corner2, "field 'mCorner2'", ImageView.class);
        t.mCorner3 = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_corner3, "field 'mCorner3'", ImageView.class);
        t.mCorner4 = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_corner4, "field 'mCorner4'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws. All eight fields are nulled so the holder no longer references
        // its views.
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.mPoster = null;
        t.mTitle = null;
        t.mDesc = null;
        t.mItemContent = null;
        t.mCorner1 = null;
        t.mCorner2 = null;
        t.mCorner3 = null;
        t.mCorner4 = null;
        this.target = null;
    }
}
