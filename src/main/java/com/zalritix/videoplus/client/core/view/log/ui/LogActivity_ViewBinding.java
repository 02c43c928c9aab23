/*
 * Binds the three tab buttons of a LogActivity. Each button is looked up by id, cast to Button,
 * stored in the activity's field and given a listener that forwards to the activity's onClick. The
 * views are also kept here so unbind can detach the listeners and clear the fields. unbind throws
 * if run a second time.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class LogActivity_ViewBinding<T extends LogActivity> implements Unbinder {
  protected T target;

  private View viewConfig;

  private View viewBimsData;

  private View viewLog;

  @UiThread
  public LogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports both uses in
    // the exception message.
    view = Utils.findRequiredView(source, R.id.btn_log_config, "field 'mBtnConfig' and method 'onClick'");
    // castView throws if the view found under that id is not a Button.
    target.mBtnConfig = Utils.castView(view, R.id.btn_log_config, "field 'mBtnConfig'", Button.class);
    viewConfig = view;
    // All three listeners forward to the same onClick, which tells the buttons apart by view id;
    // each listener also filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log_bims_data, "field 'mBtnBimsData' and method 'onClick'");
    target.mBtnBimsData = Utils.castView(view, R.id.btn_log_bims_data, "field 'mBtnBimsData'", Button.class);
    viewBimsData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log_log, "field 'mBtnLog' and method 'onClick'");
    target.mBtnLog = Utils.castView(view, R.id.btn_log_log, "field 'mBtnLog'", Button.class);
    viewLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnConfig = null;
    target.mBtnBimsData = null;
    target.mBtnLog = null;

    // Listeners are cleared before target is dropped, so none of the buttons can still call into
    // the activity.
    viewConfig.setOnClickListener(null);
    viewConfig = null;
    viewBimsData.setOnClickListener(null);
    viewBimsData = null;
    viewLog.setOnClickListener(null);
    viewLog = null;

    this.target = null;
  }
}
