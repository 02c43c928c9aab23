/*
 * Connects RemoteActivity's layout to its fields and handlers. The constructor finds each required
 * view by id in source and stores the ones the activity declares into its fields. It also installs
 * listeners that forward clicks to onClick, and touches on the arrow and volume buttons to
 * onTouch. It keeps its own reference to every view that got a listener, so unbind can remove
 * those listeners and null the activity's fields. unbind may run only once; a second call throws.
 */
package com.zalritix.videoplus.client.core.view.familytv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class RemoteActivity_ViewBinding<T extends RemoteActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Each private View here holds a view that received a listener and is kept only so unbind can
   * detach it; rlCenter and rlVoice get no listener and so have no such field.
   */
  private View viewTitle;

  private View viewRightText;

  private View viewTop;

  private View viewOk;

  private View viewBottom;

  private View viewMenu;

  private View viewLeft;

  private View viewRight;

  private View viewHome;

  private View viewBack;

  private View viewUnMute;

  private View viewMute;

  private View viewAdd;

  private View viewMinus;

  private View viewRightIcon;

  /**
   * Must run on the UI thread. findRequiredView throws with the description text when an id is
   * absent from source, and castView throws when the view is not the expected class, so a layout
   * mismatch surfaces here at bind time.
   */
  @UiThread
  public RemoteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title is both a field and a click target; its clicks open the device popup through
    // onClick.
    view = Utils.findRequiredView(source, R.id.toolbar_title_layout_title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.toolbar_title_layout_title, "field 'mTitle'", TextView.class);
    viewTitle = view;
    // Each click listener is a DebouncingOnClickListener, so onClick is reached through doClick
    // rather than directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ok, "field 'ivOk' and method 'onClick'");
    target.ivOk = Utils.castView(view, R.id.iv_ok, "field 'ivOk'", ImageView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The six arrow and volume buttons get both a click and a touch listener. The touch listener
    // returns onTouch's result, which is false unless the press was refused, so the click listener
    // still fires.
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop', method 'onClick', and method 'onTouch'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    viewTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom, "field 'ivBottom', method 'onClick', and method 'onTouch'");
    target.ivBottom = Utils.castView(view, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft', method 'onClick', and method 'onTouch'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight', method 'onClick', and method 'onTouch'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // rlCenter is only stored in the field; no listener is attached.
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'ivHome' and method 'onClick'");
    target.ivHome = Utils.castView(view, R.id.iv_home, "field 'ivHome'", ImageView.class);
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd', method 'onClick', and method 'onTouch'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'ivMinus', method 'onClick', and method 'onTouch'");
    target.ivMinus = Utils.castView(view, R.id.iv_minus, "field 'ivMinus'", ImageView.class);
    viewMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // Like rlCenter, rlVoice is a field only.
    target.rlVoice = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'rlVoice'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_unmute, "field 'ivUnMute' and method 'onClick'");
    target.ivUnMute = Utils.castView(view, R.id.iv_unmute, "field 'ivUnMute'", ImageView.class);
    viewUnMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mute, "field 'ivMute' and method 'onClick'");
    target.ivMute = Utils.castView(view, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    viewMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The right text and right icon have no activity field; only their views are kept, in
    // viewRightText and viewRightIcon.
    view = Utils.findRequiredView(source, R.id.toolbar_title_layout_right_tv, "method 'onClick'");
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_title_layout_right_iv, "method 'onClick'");
    viewRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reverses the constructor: it nulls the fifteen bound fields, removes each click listener and,
   * on the six buttons that have one, the touch listener, then drops its own view references.
   * Because of CallSuper, an override must call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is read into a local first; a null target means unbind already ran, and a second
    // call throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.ivOk = null;
    target.ivTop = null;
    target.ivBottom = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.rlCenter = null;
    target.ivMenu = null;
    target.ivBack = null;
    target.ivHome = null;
    target.ivAdd = null;
    target.ivMinus = null;
    target.rlVoice = null;
    target.ivUnMute = null;
    target.ivMute = null;

    // The listeners capture target, so removing them stops the views from leading back to the
    // activity.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewTop.setOnClickListener(null);
    // Touch listeners are removed only on the views that received one.
    viewTop.setOnTouchListener(null);
    viewTop = null;
    viewBottom.setOnClickListener(null);
    viewBottom.setOnTouchListener(null);
    viewBottom = null;
    viewLeft.setOnClickListener(null);
    viewLeft.setOnTouchListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight.setOnTouchListener(null);
    viewRight = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewAdd.setOnClickListener(null);
    viewAdd.setOnTouchListener(null);
    viewAdd = null;
    viewMinus.setOnClickListener(null);
    viewMinus.setOnTouchListener(null);
    viewMinus = null;
    viewUnMute.setOnClickListener(null);
    viewUnMute = null;
    viewMute.setOnClickListener(null);
    viewMute = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;

    // Clearing target last is what makes the next unbind call throw.
    this.target = null;
  }
}
