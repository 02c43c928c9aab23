package com.zalritix.videoplus.client.core.view.log.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class BimsDataAdapter$ViewHolder_ViewBinding<T extends BimsDataAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BimsDataAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Both TextViews must exist in the bound view, or binding fails here instead of later in
        // getView.
        target.mKey = Utils.findRequiredViewAsType(source, R.id.tv_bims_key, "field 'mKey'", TextView.class);
        target.mValue = Utils.findRequiredViewAsType(source, R.id.tv_bims_value, "field 'mValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, so callers unbind once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the holder's references to the row views.
        target.mKey = null;
        target.mValue = null;

        this.target = null;
    }
}
