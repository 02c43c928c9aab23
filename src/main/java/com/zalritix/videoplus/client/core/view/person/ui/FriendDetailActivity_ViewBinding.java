/*
 * Connects FriendDetailActivity's bound fields and click method to views inside the given source
 * view. The constructor finds each required view by id, casts it to the field's type and assigns
 * it, and wraps the button's click in a DebouncingOnClickListener that calls target.onClick().
 * unbind undoes this by clearing the fields and the listener, and may run only once per binding.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendDetailActivity_ViewBinding<T extends FriendDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View btnCancleView;

  @UiThread
  public FriendDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbarTitleLayoutTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_title, "field 'toolbarTitleLayoutTitle'", TextView.class);
    target.tvFriNick = Utils.findRequiredViewAsType(source, R.id.tv_friNick, "field 'tvFriNick'", TextView.class);
    target.tvFriPhone = Utils.findRequiredViewAsType(source, R.id.tv_friPhone, "field 'tvFriPhone'", TextView.class);
    btnCancleView = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onClick'");
    target.btnCancle = Utils.castView(btnCancleView, R.id.btn_cancle, "field 'btnCancle'", Button.class);
    // The debouncing listener drops rapid repeat clicks, so one tap does not send the add or
    // delete request twice.
    btnCancleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.civFriHeadIcon = Utils.findRequiredViewAsType(source, R.id.civ_friHeadIcon, "field 'civFriHeadIcon'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitleLayoutTitle = null;
    target.tvFriNick = null;
    target.tvFriPhone = null;
    target.btnCancle = null;
    target.civFriHeadIcon = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    btnCancleView.setOnClickListener(null);
    btnCancleView = null;

    this.target = null;
  }
}
