/*
 * Wires a LoginActivity to the views of its layout and later undoes that wiring. The constructor
 * finds each required view by id in source, casts it and stores it in a field of the target. It
 * then attaches a text watcher to the phone field and debounced click listeners to the identify,
 * submit, trial and clear views, and all of them call back into the target. Views that carry a
 * listener are also kept in private fields, so unbind can detach them after the target's own
 * fields are nulled. Each instance can be unbound only once.
 */
package com.zalritix.videoplus.client.core.view.load;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * The phone view and its watcher are held together so that unbind can remove exactly this
   * watcher instance from that view.
   */
  private View etPhoneView;
  private TextWatcher phoneTextWatcher;

  /**
   * Kept only so that unbind can clear the click listener, because the matching target field is
   * nulled before that happens.
   */
  private View identifyView;

  private View submitView;

  private View trialView;

  private View clearView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and appears in the error raised when the
    // id is missing from source. A layout without et_phone therefore fails here instead of leaving
    // a null field.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'afterTextChanged'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    // Only afterTextChanged is forwarded, so the target sees the phone text once per edit, after
    // the change is applied. The other two callbacks do nothing.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    target.etIdentify = Utils.findRequiredViewAsType(source, R.id.et_identify, "field 'etIdentify'", EditText.class);
    target.progressbarIdentify = Utils.findRequiredViewAsType(source, R.id.progressbar_identify, "field 'progressbarIdentify'", ProgressBar.class);
    target.progressbarSubmit = Utils.findRequiredViewAsType(source, R.id.progressbar_submit, "field 'progressbarSubmit'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bt_identify, "field 'btIdentify' and method 'onClick'");
    target.btIdentify = Utils.castView(view, R.id.bt_identify, "field 'btIdentify'", Button.class);
    identifyView = view;
    // The buttons and the clear icon all share target.onClick, which must tell them apart by the
    // view passed in. The debouncing listener drops repeated clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onClick'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_trial, "field 'btTrial' and method 'onClick'");
    target.btTrial = Utils.castView(view, R.id.bt_trial, "field 'btTrial'", Button.class);
    trialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a listener go straight into the target through findRequiredViewAsType and need
    // no private reference.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvLoginTip = Utils.findRequiredViewAsType(source, R.id.tv_login_tip, "field 'tvLoginTip'", TextView.class);
    target.ivChinaMobile = Utils.findRequiredViewAsType(source, R.id.iv_china_mobile, "field 'ivChinaMobile'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivFamily = Utils.findRequiredViewAsType(source, R.id.iv_family, "field 'ivFamily'", ImageView.class);
    target.shishiBtn = Utils.findRequiredViewAsType(source, R.id.shishiBtn, "field 'shishiBtn'", RelativeLayout.class);
    target.tvProtocal = Utils.findRequiredViewAsType(source, R.id.tv_protocal, "field 'tvProtocal'", TextView.class);
    target.cbProtocal = Utils.findRequiredViewAsType(source, R.id.cb_protocal, "field 'cbProtocal'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", RelativeLayout.class);
    target.flFamily = Utils.findRequiredViewAsType(source, R.id.fl_family, "field 'flFamily'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind would otherwise call setOnClickListener on view references that were already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are nulled first. The listener cleanup below goes through the private view
    // copies, not these fields, so the views stop calling into the released target.
    target.etPhone = null;
    target.etIdentify = null;
    target.progressbarIdentify = null;
    target.progressbarSubmit = null;
    target.btIdentify = null;
    target.btSubmit = null;
    target.btTrial = null;
    target.rlRoot = null;
    target.tvLoginTip = null;
    target.ivChinaMobile = null;
    target.ivLogo = null;
    target.ivFamily = null;
    target.shishiBtn = null;
    target.tvProtocal = null;
    target.cbProtocal = null;
    target.ivClear = null;
    target.flBottom = null;
    target.flFamily = null;

    ((TextView) etPhoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    etPhoneView = null;
    identifyView.setOnClickListener(null);
    identifyView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    trialView.setOnClickListener(null);
    trialView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    // Clearing target last marks this binding as used up for the guard above.
    this.target = null;
  }
}
