/*
 * Binds PlayDetailActivity's layout views to its fields and sends clicks on its three radio
 * buttons to the activity's onClick. The constructor fills nine fields and keeps the three
 * clickable views in private fields. unbind nulls the fields, removes those click listeners and
 * clears target, after which another unbind throws.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class PlayDetailActivity_ViewBinding<T extends PlayDetailActivity> implements Unbinder {
  /**
   * Null after unbind; that null is what makes a repeat unbind throw.
   */
  protected T target;

  /**
   * Saved so unbind can detach the listener after target.rbGround is already null.
   */
  private View viewRbGround;

  private View viewRbPerson;

  private View viewRbDetail;

  /**
   * source must contain every id looked up here, or the required lookups fail and name the missing
   * field.
   */
  @UiThread
  public PlayDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flDetail = Utils.findRequiredViewAsType(source, R.id.fl_detail, "field 'flDetail'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_ground, "field 'rbGround' and method 'onClick'");
    target.rbGround = Utils.castView(view, R.id.rb_ground, "field 'rbGround'", RadioButton.class);
    viewRbGround = view;
    // Clicks pass through the debounced listener to the shared target.onClick, which tells the
    // buttons apart by v; the radio group itself gets no listener here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rgMovieDetail = Utils.findRequiredViewAsType(source, R.id.rg_movie_detail, "field 'rgMovieDetail'", RadioGroup.class);
    target.rlMedia = Utils.findRequiredViewAsType(source, R.id.rl_media, "field 'rlMedia'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_person, "field 'rbPerson' and method 'onClick'");
    target.rbPerson = Utils.castView(view, R.id.rb_person, "field 'rbPerson'", RadioButton.class);
    viewRbPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPrivateKeyboard = Utils.findRequiredViewAsType(source, R.id.rl_private_keyboard, "field 'rlPrivateKeyboard'", RelativeLayout.class);
    target.rlSquareKeyboard = Utils.findRequiredViewAsType(source, R.id.rl_square_keyboard, "field 'rlSquareKeyboard'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_detail, "field 'rbDetail' and method 'onClick'");
    target.rbDetail = Utils.castView(view, R.id.rb_detail, "field 'rbDetail'", RadioButton.class);
    viewRbDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last field with no listener, so no view reference is kept for it.
    target.ivLiveTag = Utils.findRequiredViewAsType(source, R.id.iv_live_tag, "field 'ivLiveTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.flDetail = null;
    target.rbGround = null;
    target.rgMovieDetail = null;
    target.rlMedia = null;
    target.rbPerson = null;
    target.rlPrivateKeyboard = null;
    target.rlSquareKeyboard = null;
    target.rbDetail = null;
    target.ivLiveTag = null;

    // Each radio button's listener is detached, so the views stop holding the activity through the
    // anonymous classes.
    viewRbGround.setOnClickListener(null);
    viewRbGround = null;
    viewRbPerson.setOnClickListener(null);
    viewRbPerson = null;
    viewRbDetail.setOnClickListener(null);
    viewRbDetail = null;
    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
