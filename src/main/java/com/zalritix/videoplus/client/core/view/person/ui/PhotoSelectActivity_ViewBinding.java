/*
 * Binds PhotoSelectActivity's three toolbar views and its photo grid from the layout, and routes
 * grid item clicks to the activity's onItemClick; unbind reverses this. The grid is also kept in
 * gvPhotoAlbumView so its item listener can still be removed after the activity's field has been
 * nulled.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class PhotoSelectActivity_ViewBinding<T extends PhotoSelectActivity> implements Unbinder {
  protected T target;

  private View gvPhotoAlbumView;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type. The grid is treated as
   * an AdapterView because item clicks, not plain clicks, are what is bound.
   */
  @UiThread
  public PhotoSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitleLayoutTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_title, "field 'toolbarTitleLayoutTitle'", TextView.class);
    target.toolbarTitleLayoutRightIv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_right_iv, "field 'toolbarTitleLayoutRightIv'", ImageView.class);
    target.toolbarTitleLayoutRightTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_right_tv, "field 'toolbarTitleLayoutRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gv_photoAlbum, "field 'gvPhotoAlbum' and method 'onItemClick'");
    target.gvPhotoAlbum = Utils.castView(view, R.id.gv_photoAlbum, "field 'gvPhotoAlbum'", GridView.class);
    gvPhotoAlbumView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  /**
   * A second call throws because target is already null. Removing the item listener drops the
   * anonymous class that holds target, so the grid no longer keeps the activity reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitleLayoutTitle = null;
    target.toolbarTitleLayoutRightIv = null;
    target.toolbarTitleLayoutRightTv = null;
    target.gvPhotoAlbum = null;

    ((AdapterView<?>) gvPhotoAlbumView).setOnItemClickListener(null);
    gvPhotoAlbumView = null;

    this.target = null;
  }
}
