package com.zalritix.videoplus.client.core.view.log.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class LogFileAdapter$ViewHolder_ViewBinding<T extends LogFileAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LogFileAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The layout must contain both views, or this throws when the row is first created.
        target.mCbLogFile = Utils.findRequiredViewAsType(source, R.id.cb_log_file_item, "field 'mCbLogFile'", CheckBox.class);
        target.mTvLogFileName = Utils.findRequiredViewAsType(source, R.id.tv_log_file_item, "field 'mTvLogFileName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After unbind the holder no longer refers to the row's views.
        target.mCbLogFile = null;
        target.mTvLogFileName = null;

        this.target = null;
    }
}
