/*
 * Connects UserNickActivity's annotated fields and handlers to its layout. It finds each view by
 * id and assigns it to the activity. Clicks on the done text and the clear icon go to onClick, and
 * the nickname field's three text events go to the matching activity methods. The view, listener
 * and TextWatcher references it keeps let unbind detach exactly what it attached. unbind may run
 * once: it nulls the fields, removes the click listeners and the watcher, and clears the target.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class UserNickActivity_ViewBinding<T extends UserNickActivity> implements Unbinder {
  protected T target;

  private View viewToolbarTitleLayoutRightTv;

  private View viewEtNickModify;

  /**
   * Kept as the same instance that was added, because removeTextChangedListener removes only the
   * listener object it is given.
   */
  private TextWatcher etNickModifyTextWatcher;

  private View viewIvDelete;

  @UiThread
  public UserNickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitleLayoutTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_title, "field 'toolbarTitleLayoutTitle'", TextView.class);
    target.toolbarTitleLayoutRightIv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_right_iv, "field 'toolbarTitleLayoutRightIv'", ImageView.class);
    // Looked up as a plain View so one instance serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.toolbar_title_layout_right_tv, "field 'toolbarTitleLayoutRightTv' and method 'onClick'");
    target.toolbarTitleLayoutRightTv = Utils.castView(view, R.id.toolbar_title_layout_right_tv, "field 'toolbarTitleLayoutRightTv'", TextView.class);
    viewToolbarTitleLayoutRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A missing et_nickModify id makes findRequiredView throw with a message naming the field and
    // all three handlers bound to it.
    view = Utils.findRequiredView(source, R.id.et_nickModify, "field 'etNickModify', method 'beforeTextChanged', method 'onTextChanged', and method 'afterTextChanged'");
    target.etNickModify = Utils.castView(view, R.id.et_nickModify, "field 'etNickModify'", EditText.class);
    viewEtNickModify = view;
    // Each callback passes its arguments straight through. The activity therefore gets before, on
    // and after in that order for every edit, including edits made by its own setText calls.
    etNickModifyTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(
          CharSequence s,
          int start,
          int count,
          int after) {
        target.beforeTextChanged(s, start, count, after);
      }

      @Override
      public void onTextChanged(
          CharSequence s,
          int start,
          int before,
          int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etNickModifyTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    // Clicks on the clear icon and on the done text reach the same onClick, which switches on the
    // view id.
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
    // Throws on a second call because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitleLayoutTitle = null;
    target.toolbarTitleLayoutRightIv = null;
    target.toolbarTitleLayoutRightTv = null;
    target.etNickModify = null;
    target.ivDelete = null;

    // The listeners and the watcher capture target, so each is detached before its reference is
    // dropped. Otherwise later clicks and edits would still call into the activity.
    viewToolbarTitleLayoutRightTv.setOnClickListener(null);
    viewToolbarTitleLayoutRightTv = null;
    ((TextView) viewEtNickModify).removeTextChangedListener(etNickModifyTextWatcher);
    etNickModifyTextWatcher = null;
    viewEtNickModify = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;

    this.target = null;
  }
}
