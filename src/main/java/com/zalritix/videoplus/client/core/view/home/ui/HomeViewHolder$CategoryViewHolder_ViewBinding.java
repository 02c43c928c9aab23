package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * Five views are required here; any id absent from the layout, or of a different view type, fails
 * binding for the whole holder.
 */
public class HomeViewHolder$CategoryViewHolder_ViewBinding<T extends HomeViewHolder.CategoryViewHolder> extends HomeViewHolder$BaseViewHolder_ViewBinding<T> {

    @UiThread
    public HomeViewHolder$CategoryViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.categoryTv = Utils.findRequiredViewAsType(source, R.id.categoryTv, "field 'categoryTv'", TextView.class);
        target.categoryIv = Utils.findRequiredViewAsType(source, R.id.category_iv, "field 'categoryIv'", ImageView.class);
        target.categoryTitleTv = Utils.findRequiredViewAsType(source, R.id.category_title_tv, "field 'categoryTitleTv'", TextView.class);
        target.categorySubTv = Utils.findRequiredViewAsType(source, R.id.category_sub_tv, "field 'categorySubTv'", TextView.class);
        target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Taken before super.unbind(), which also throws if the bindings were already cleared.
        T target = this.target;
        super.unbind();

        target.categoryTv = null;
        target.categoryIv = null;
        target.categoryTitleTv = null;
        target.categorySubTv = null;
        target.rlMore = null;
    }
}
