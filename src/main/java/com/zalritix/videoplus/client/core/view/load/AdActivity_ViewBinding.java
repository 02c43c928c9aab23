/*
 * Connects AdActivity's annotated fields and click handler to the views under a given root, and
 * undoes this in unbind. The constructor looks up each required id and casts it into the target's
 * field. For the image and the text it also keeps the view and sets a debouncing click listener
 * that calls target.onClick. unbind clears the fields and those listeners.
 */
package com.zalritix.videoplus.client.core.view.load;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class AdActivity_ViewBinding<T extends AdActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listeners; the root layout has no listener and
     * so no field here.
     */
    private View ivAdView;
    private View tvAdView;

    @UiThread
    public AdActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The lookup fails if the id is missing from source, and the message names the field and
        // the method that need it.
        view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onClick'");
        target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        ivAdView = view;
        // The debouncing listener drops a tap that follows closely on one already handled, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ad, "field 'tvAd' and method 'onClick'");
        target.tvAd = Utils.castView(view, R.id.tv_ad, "field 'tvAd'", TextView.class);
        tvAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onClick(p0);
            }
        });
        target.activityAd = Utils.findRequiredViewAsType(source, R.id.activity_ad, "field 'activityAd'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAd = null;
        target.tvAd = null;
        target.activityAd = null;

        ivAdView.setOnClickListener(null);
        ivAdView = null;
        tvAdView.setOnClickListener(null);
        tvAdView = null;
    }
}
