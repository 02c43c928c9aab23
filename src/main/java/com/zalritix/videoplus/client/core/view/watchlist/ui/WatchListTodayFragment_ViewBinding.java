/*
 * Connects WatchListTodayFragment to its inflated layout. The constructor finds three required
 * views by id, stores them in the target's fields and puts debouncing click listeners on the load
 * view and the select-favourite button; both listeners forward to target.onClick. unbind undoes
 * this: it nulls the fields, removes both listeners and clears target, so a second call throws
 * IllegalStateException.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class WatchListTodayFragment_ViewBinding<T extends WatchListTodayFragment> implements Unbinder {
    protected T target;
    /**
     * Both clickable views are kept so that unbind can remove their listeners later.
     */
    private View view2131624983;
    private View view2131624985;

    @UiThread
    public WatchListTodayFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.fgWatchlistTodayRv = (VpRecyclerView) Utils.findRequiredViewAsType(source, R.id.fg_watchlist_today_rv, "field 'fgWatchlistTodayRv'", VpRecyclerView.class);
        // The description string names both the field and the onClick method because this view
        // serves as both.
        View view = Utils.findRequiredView(source, R.id.fg_watchlist_today_load, "field 'fgWatchlistTodayLoad' and method 'onClick'");
        target.fgWatchlistTodayLoad = (LoadResultView) Utils.castView(view, R.id.fg_watchlist_today_load, "field 'fgWatchlistTodayLoad'", LoadResultView.class);
        this.view2131624983 = view;
        // DebouncingOnClickListener drops a click that comes right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.fgTodayTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.fg_watchlist_today_title, "field 'fgTodayTitle'", TextView.class);
        // This view is only used for clicks, so it is never stored in a field of the fragment.
        View view2 = Utils.findRequiredView(source, R.id.fg_watchlist_today_selectfav, "method 'onClick'");
        this.view2131624985 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.fgWatchlistTodayRv = null;
        target.fgWatchlistTodayLoad = null;
        target.fgTodayTitle = null;

        this.view2131624983.setOnClickListener(null);
        this.view2131624983 = null;
        this.view2131624985.setOnClickListener(null);
        this.view2131624985 = null;

        // Cleared last; this is what makes a second unbind call fail.
        this.target = null;
    }
}
