/*
 * Connects a DebugMediaActivity to its layout. The constructor looks up each required view in
 * source by id, stores it in the activity's fields and routes submit clicks to the activity's
 * onClick. unbind undoes all of that. Construction must follow setContentView, since every lookup
 * is required. unbind may run only once.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class DebugMediaActivity_ViewBinding<T extends DebugMediaActivity> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public DebugMediaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing or the view is not of the given class.
    target.mRgMediaDebugType = Utils.findRequiredViewAsType(source, R.id.rg_media_debug_type, "field 'mRgMediaDebugType'", RadioGroup.class);
    target.mContentType = Utils.findRequiredViewAsType(source, R.id.media_debug_content_type, "field 'mContentType'", TextView.class);
    target.mRbMediaDebugTypeVod = Utils.findRequiredViewAsType(source, R.id.rb_media_debug_type_vod, "field 'mRbMediaDebugTypeVod'", RadioButton.class);
    target.mRbMediaDebugTypeLive = Utils.findRequiredViewAsType(source, R.id.rb_media_debug_type_live, "field 'mRbMediaDebugTypeLive'", RadioButton.class);
    target.mTvProgramSet = Utils.findRequiredViewAsType(source, R.id.tv_media_debug_program_set, "field 'mTvProgramSet'", TextView.class);
    target.mTvProgramUuid = Utils.findRequiredViewAsType(source, R.id.tv_media_debug_program_uuid, "field 'mTvProgramUuid'", TextView.class);
    target.mTvProgramId = Utils.findRequiredViewAsType(source, R.id.tv_media_debug_program_id, "field 'mTvProgramId'", TextView.class);
    // The submit view is kept in viewSubmit only so unbind can later detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_media_debug_submit, "method 'onClick'");
    viewSubmit = view;
    // DebouncingOnClickListener drops clicks that arrive before its pending reset runs, so a quick
    // double tap calls onClick once.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRgMediaDebugType = null;
    target.mContentType = null;
    target.mRbMediaDebugTypeVod = null;
    target.mRbMediaDebugTypeLive = null;
    target.mTvProgramSet = null;
    target.mTvProgramUuid = null;
    target.mTvProgramId = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer points back at the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
