/*
 * Looks up the invite screen's views in the source layout and stores them in the activity's
 * fields. It forwards text changes in the search field to the activity's onTextChanged, and clicks
 * on the delete icon, load result view, invite button and share button to its onClick. Each view
 * that gets a listener is also kept in a field of this object, so unbind can detach the listeners
 * after the activity's fields are nulled. unbind may run only once; a second call throws.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;

public class ChatInviteActivity_ViewBinding<T extends ChatInviteActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null as meaning the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * These references let unbind reach the listened views after the matching target fields have
   * been set to null.
   */
  private View etSearchView;
  private TextWatcher searchTextWatcher;
  private View ivDeleteView;
  private View loadResultViewTarget;
  private View btnInviteView;
  private View btnShareView;

  @UiThread
  public ChatInviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivFrisearch = Utils.findRequiredViewAsType(source, R.id.iv_frisearch, "field 'ivFrisearch'", ImageView.class);
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    this.searchTextWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(this.searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        // All four clickable views call the same target.onClick, which has to tell them apart by
        // the view it is passed.
        target.onClick(p0);
      }
    });
    target.tvFrinum = Utils.findRequiredViewAsType(source, R.id.tv_frinum, "field 'tvFrinum'", TextView.class);
    target.cbCheckbox = Utils.findRequiredViewAsType(source, R.id.cb_checkbox, "field 'cbCheckbox'", CheckBox.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", LinearLayout.class);
    // The view bound here gets a click listener, while loadResultViewNo further down is only
    // looked up.
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
    target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
    loadResultViewTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onClick'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", Button.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadResultViewNo = Utils.findRequiredViewAsType(source, R.id.load_result_view_no, "field 'loadResultViewNo'", LoadResultView.class);
    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rvSelect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of doing nothing, because the view fields below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFrisearch = null;
    target.etSearch = null;
    target.ivDelete = null;
    target.tvFrinum = null;
    target.cbCheckbox = null;
    target.rvFriends = null;
    target.rlContent = null;
    target.loadResultView = null;
    target.rlSearch = null;
    target.btnInvite = null;
    target.btnShare = null;
    target.loadResultViewNo = null;
    target.rvSelect = null;

    ((TextView)this.etSearchView).removeTextChangedListener(this.searchTextWatcher);
    // The watcher comes off the field before its reference is dropped; otherwise later typing
    // would still call the activity.
    this.searchTextWatcher = null;
    this.etSearchView = null;
    this.ivDeleteView.setOnClickListener(null);
    this.ivDeleteView = null;
    this.loadResultViewTarget.setOnClickListener(null);
    this.loadResultViewTarget = null;
    this.btnInviteView.setOnClickListener(null);
    this.btnInviteView = null;
    this.btnShareView.setOnClickListener(null);
    this.btnShareView = null;

    // Cleared last, so that a second unbind hits the check above.
    this.target = null;
  }
}
