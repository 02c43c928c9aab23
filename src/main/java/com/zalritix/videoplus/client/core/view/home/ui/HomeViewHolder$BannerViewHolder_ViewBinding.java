package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.CustomBanner;

/**
 * The banner binding needs both banner and ll_banner in the layout; a missing one makes
 * construction fail.
 */
public class HomeViewHolder$BannerViewHolder_ViewBinding<T extends HomeViewHolder.BannerViewHolder> extends HomeViewHolder$BaseViewHolder_ViewBinding<T> {

    @UiThread
    public HomeViewHolder$BannerViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerGuideContent'", CustomBanner.class);
        target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'llBanner'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Read the target first, because super.unbind() clears this.target.
        T target = this.target;
        super.unbind();

        target.bannerGuideContent = null;
        target.llBanner = null;
    }
}
