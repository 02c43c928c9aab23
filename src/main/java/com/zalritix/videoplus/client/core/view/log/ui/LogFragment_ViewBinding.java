/*
 * Binds a LogFragment to its inflated view. The list, the edit button and the edit bar are stored
 * in the fragment's fields, and five buttons get listeners that forward to the fragment's onClick.
 * Only the edit button is both a field and a click target. The level, choose-all, delete and
 * upload buttons are kept here only as views so unbind can remove their listeners. unbind clears
 * the three fields and the five listeners, and throws if called a second time.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class LogFragment_ViewBinding<T extends LogFragment> implements Unbinder {
  protected T target;

  private View viewLogEdit;

  private View viewLogLevel;

  private View viewChooseAll;

  private View viewDelete;

  private View viewUpload;

  @UiThread
  public LogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLvLogFile = Utils.findRequiredViewAsType(source, R.id.lv_log_file, "field 'mLvLogFile'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_log_edit, "field 'mBtnLogEdit' and method 'onClick'");
    target.mBtnLogEdit = Utils.castView(view, R.id.btn_log_edit, "field 'mBtnLogEdit'", Button.class);
    viewLogEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLogEditContent = Utils.findRequiredViewAsType(source, R.id.ll_log_edit_content, "field 'mLogEditContent'", LinearLayout.class);
    // Lookups that need no field use findRequiredView alone; it still throws if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_log_level, "method 'onClick'");
    viewLogLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_build_log_choose_all, "method 'onClick'");
    viewChooseAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_build_log_delete, "method 'onClick'");
    viewDelete = view;
    // Each listener debounces, so a fast double tap on delete runs the delete step once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_build_log_upload, "method 'onClick'");
    viewUpload = view;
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

    // After unbind, any later use of these fields in the fragment sees null.
    target.mLvLogFile = null;
    target.mBtnLogEdit = null;
    target.mLogEditContent = null;

    viewLogEdit.setOnClickListener(null);
    viewLogEdit = null;
    viewLogLevel.setOnClickListener(null);
    viewLogLevel = null;
    viewChooseAll.setOnClickListener(null);
    viewChooseAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;

    // A null target marks this binding as spent, so a second unbind throws from the check above.
    this.target = null;
  }
}
