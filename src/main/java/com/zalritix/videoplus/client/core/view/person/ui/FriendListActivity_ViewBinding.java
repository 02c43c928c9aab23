/*
 * Connects FriendListActivity's annotated fields and handlers to the inflated layout. The
 * constructor finds each required view by id, stores it in the activity's field, and attaches
 * click and text-change listeners that forward to onClick and afterTextChanged. The views that
 * carry listeners, and the text watcher, are kept in fields so that unbind can detach them and
 * then null every field. unbind can succeed only once.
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
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class FriendListActivity_ViewBinding<T extends FriendListActivity> implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Views that carry listeners, kept so that unbind can remove those listeners.
   */
  private View viewToolbarRightIv;

  private View viewLrvFriend;

  private View viewEtFrisearch;

  private TextWatcher etFrisearchWatcher;

  private View viewIvFrisearchDelete;

  @UiThread
  public FriendListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from source or the view has a different
    // type, and names the field in the error message.
    target.toolbarTitleLayoutTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_title, "field 'toolbarTitleLayoutTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_title_layout_right_iv, "field 'toolbarTitleLayoutRightIv' and method 'onClick'");
    target.toolbarTitleLayoutRightIv = Utils.castView(view, R.id.toolbar_title_layout_right_iv, "field 'toolbarTitleLayoutRightIv'", ImageView.class);
    viewToolbarRightIv = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitleLayoutRightTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_right_tv, "field 'toolbarTitleLayoutRightTv'", TextView.class);
    target.ivFrisearch = Utils.findRequiredViewAsType(source, R.id.iv_frisearch, "field 'ivFrisearch'", ImageView.class);
    target.rvFeir = Utils.findRequiredViewAsType(source, R.id.rv_feir, "field 'rvFeir'", VpRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lrv_friend, "field 'lrvFriend' and method 'onClick'");
    target.lrvFriend = Utils.castView(view, R.id.lrv_friend, "field 'lrvFriend'", LoadResultView.class);
    viewLrvFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_frisearch, "field 'etFrisearch' and method 'afterTextChanged'");
    target.etFrisearch = Utils.castView(view, R.id.et_frisearch, "field 'etFrisearch'", EditText.class);
    viewEtFrisearch = view;
    // Only afterTextChanged is forwarded; the other two callbacks do nothing.
    etFrisearchWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(etFrisearchWatcher);
    view = Utils.findRequiredView(source, R.id.iv_frisearch_delete, "field 'ivFrisearchDelete' and method 'onClick'");
    target.ivFrisearchDelete = Utils.castView(view, R.id.iv_frisearch_delete, "field 'ivFrisearchDelete'", ImageView.class);
    viewIvFrisearchDelete = view;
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
    // A second call throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitleLayoutTitle = null;
    target.toolbarTitleLayoutRightIv = null;
    target.toolbarTitleLayoutRightTv = null;
    target.ivFrisearch = null;
    target.rvFeir = null;
    target.lrvFriend = null;
    target.etFrisearch = null;
    target.ivFrisearchDelete = null;

    // Listeners are removed from the stored views so that they stop calling into the activity
    // after unbinding.
    viewToolbarRightIv.setOnClickListener(null);
    viewToolbarRightIv = null;
    viewLrvFriend.setOnClickListener(null);
    viewLrvFriend = null;
    ((TextView) viewEtFrisearch).removeTextChangedListener(etFrisearchWatcher);
    etFrisearchWatcher = null;
    viewEtFrisearch = null;
    viewIvFrisearchDelete.setOnClickListener(null);
    viewIvFrisearchDelete = null;
    // Clearing target marks the binding as released.
    this.target = null;
  }

}
