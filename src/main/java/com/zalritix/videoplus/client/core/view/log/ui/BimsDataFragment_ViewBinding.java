/*
 * When ButterKnife.bind runs on BimsDataFragment, this binding sets the fragment's ListView field
 * to the lv_bims_data view, and unbind clears it again.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class BimsDataFragment_ViewBinding<T extends BimsDataFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BimsDataFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the inflated layout lacks lv_bims_data or that view is not a ListView.
        target.mBimsData = Utils.findRequiredViewAsType(source, R.id.lv_bims_data, "field 'mBimsData'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling target afterwards makes any later unbind call throw IllegalStateException.
        target.mBimsData = null;

        this.target = null;
    }
}
