/*
 * Connects MsgActivity's fields to the views of its layout and wires two of them to the activity's
 * onClick. The constructor looks up the recycler view, delete button, data area and result view in
 * the source view and assigns them to the target. It keeps the two clickable views so unbind can
 * detach their listeners. unbind then clears every field it set; a second call throws
 * IllegalStateException.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class MsgActivity_ViewBinding<T extends MsgActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the delete button.
   */
  private View deleteButtonView;

  private View loadResultClickView;

  @UiThread
  public MsgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", VpRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    deleteButtonView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not send deleteMsg2("all") twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
    target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
    loadResultClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the check; after the first unbind, this.target is
    // null and the check throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvMsg = null;
    target.btnDelete = null;
    target.rlData = null;
    target.loadResultView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    loadResultClickView.setOnClickListener(null);
    loadResultClickView = null;

    this.target = null;
  }
}
