/*
 * Connects GuiderActivity's annotated fields and handlers to the views under a given root, and
 * undoes this in unbind. The ViewPager gets a page change listener that forwards only page
 * selection to onPageSelected. The two buttons get debouncing click listeners that forward to
 * onClick, and the three dots are only looked up and cast. References to the listened views and to
 * the pager listener are kept so that unbind can detach them.
 */
package com.zalritix.videoplus.client.core.view.load;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class GuiderActivity_ViewBinding<T extends GuiderActivity> implements Unbinder {
    protected T target;

    private View viewPagerView;
    /**
     * Held so that unbind can remove this exact listener; a pager can hold several listeners, so
     * removal needs the same instance.
     */
    private ViewPager.OnPageChangeListener viewPagerOnPageChangeListener;
    private View connectTvBtnView;
    private View connectTvLaterBtnView;

    @UiThread
    public GuiderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.activity_viewpager, "field 'mViewPager' and method 'onPageSelected'");
        target.mViewPager = Utils.castView(view, R.id.activity_viewpager, "field 'mViewPager'", ViewPager.class);
        viewPagerView = view;
        // The scroll callbacks are left empty because GuiderActivity only handles selection.
        viewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

            }

            @Override
            public void onPageSelected(int p0) {
                 target.onPageSelected(p0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(viewPagerOnPageChangeListener);
        view = Utils.findRequiredView(source, R.id.connect_tv_btn, "field 'mConnectTvBtn' and method 'onClick'");
        target.mConnectTvBtn = Utils.castView(view, R.id.connect_tv_btn, "field 'mConnectTvBtn'", Button.class);
        connectTvBtnView = view;
        // The debouncing listener drops a tap that follows closely on one already handled, so a
        // quick double tap does not open ConnectTVHelp twice or start two checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.connect_tv_later_btn, "field 'mConnectTvLaterBtn' and method 'onClick'");
        target.mConnectTvLaterBtn = Utils.castView(view, R.id.connect_tv_later_btn, "field 'mConnectTvLaterBtn'", Button.class);
        connectTvLaterBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The dots need no listener, so no view reference is kept for them.
        target.mDot1 = Utils.findRequiredViewAsType(source, R.id.rb_dot1, "field 'mDot1'", RadioButton.class);
        target.mDot2 = Utils.findRequiredViewAsType(source, R.id.rb_dot2, "field 'mDot2'", RadioButton.class);
        target.mDot3 = Utils.findRequiredViewAsType(source, R.id.rb_dot3, "field 'mDot3'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mConnectTvBtn = null;
        target.mConnectTvLaterBtn = null;
        target.mDot1 = null;
        target.mDot2 = null;
        target.mDot3 = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerOnPageChangeListener);
        viewPagerOnPageChangeListener = null;
        viewPagerView = null;
        // Every listener is detached before its view reference is dropped, so after unbind the
        // pager and the buttons no longer call into the activity.
        connectTvBtnView.setOnClickListener(null);
        connectTvBtnView = null;
        connectTvLaterBtnView.setOnClickListener(null);
        connectTvLaterBtnView = null;
    }
}
