/*
 * Connects TicketFragment's bound fields and its click method to views in the fragment's inflated
 * layout, and clears them again in unbind. Both views are required: a missing view or one of the
 * wrong type makes the ButterKnife Utils lookups throw. A click on the result view goes through a
 * DebouncingOnClickListener into target.onClick, which reloads the list.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class TicketFragment_ViewBinding<T extends TicketFragment> implements Unbinder {
    /**
     * Set to null by unbind and used to detect a second unbind.
     */
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View clickView;

    @UiThread
    public TicketFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_ticket, "field 'mRecyclerView'", VpRecyclerView.class);
        View view;
        // The description names both the field and the method and is used in the error thrown if
        // the view is missing.
        view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
        target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {

                target.onClick();
            }
        });
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.loadResultView = null;

        // Removing the listener means the view no longer calls into the fragment after unbinding.
        clickView.setOnClickListener(null);
        clickView = null;

        this.target = null;
    }
}
