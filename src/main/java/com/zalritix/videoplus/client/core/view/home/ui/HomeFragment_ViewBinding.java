/*
 * ButterKnife binding that fills five view fields of a HomeFragment and routes clicks from four
 * views to its onClick through debouncing listeners. The clicked views are kept in fields so
 * unbind can detach their listeners after the target's fields are nulled; the search icon only has
 * a click binding and no field.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    protected T target;

    /**
     * Views holding click listeners, kept only so unbind can remove those listeners.
     */
    private View loadResultClickListenerView;
    private View filterButton;
    private View categoryButton;
    private View searchButton;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.tlNavigation = Utils.findRequiredViewAsType(source, R.id.tl_navigation, "field 'tlNavigation'", TabLayout.class);
        target.vpFg = Utils.findRequiredViewAsType(source, R.id.vp_fg, "field 'vpFg'", ViewPager.class);
        // This view is both a field and a click source, so it is found once and then cast, with a
        // message naming both for the error case.
        View view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
        target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
        loadResultClickListenerView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right2, "field 'ivRight2' and method 'onClick'");
        target.ivRight2 = Utils.castView(view, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
        filterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_category, "field 'ivCategory' and method 'onClick'");
        target.ivCategory = Utils.castView(view, R.id.iv_category, "field 'ivCategory'", ImageView.class);
        categoryButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // The search icon has no field on the fragment, only a click handler.
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlNavigation = null;
        target.vpFg = null;
        target.loadResultView = null;
        target.ivRight2 = null;
        target.ivCategory = null;
        // Detaching listeners stops the views from keeping the fragment reachable after unbind.
        loadResultClickListenerView.setOnClickListener(null);
        loadResultClickListenerView = null;
        filterButton.setOnClickListener(null);
        filterButton = null;
        categoryButton.setOnClickListener(null);
        categoryButton = null;
        searchButton.setOnClickListener(null);
        searchButton = null;
        this.target = null;
    }
}
