package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * Binds adIv on top of the gray views bound by the base binding.
 */
public class HomeViewHolder$AdViewHolder_ViewBinding<T extends HomeViewHolder.AdViewHolder> extends HomeViewHolder$BaseViewHolder_ViewBinding<T> {

    @UiThread
    public HomeViewHolder$AdViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.adIv = Utils.findRequiredViewAsType(source, R.id.ad_iv, "field 'adIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind(), which sets this.target to null.
        T target = this.target;
        super.unbind();

        target.adIv = null;
    }
}
