/*
 * Fills an AlbumLocalListFragment's recycler view and load result view from its inflated page
 * layout and clears them again on unbind. No listeners are involved, and a second unbind throws
 * IllegalStateException.
 */
package com.zalritix.videoplus.client.core.view.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class AlbumLocalListFragment_ViewBinding<T extends AlbumLocalListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumLocalListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_album_local_list, "field 'mRecyclerView'", VpRecyclerView.class);
    target.loadResultView = Utils.findRequiredViewAsType(source, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.loadResultView = null;

    this.target = null;
  }
}
