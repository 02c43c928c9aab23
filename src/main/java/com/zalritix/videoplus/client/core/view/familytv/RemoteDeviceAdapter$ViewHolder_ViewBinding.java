package com.zalritix.videoplus.client.core.view.familytv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * Clears both bound views and forbids a second unbind.
 */
public class RemoteDeviceAdapter$ViewHolder_ViewBinding<T extends RemoteDeviceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RemoteDeviceAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks the id, instead of leaving a null field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvName'", TextView.class);
    target.cbxSelect = Utils.findRequiredViewAsType(source, R.id.cbx_select, "field 'cbxSelect'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.cbxSelect = null;

    this.target = null;
  }
}
