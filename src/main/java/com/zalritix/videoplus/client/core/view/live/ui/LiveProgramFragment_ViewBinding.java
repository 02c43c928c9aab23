/*
 * Binds LiveProgramFragment's rvProgram to the view with id rv_program, and the lookup fails if
 * that view is absent or has another type. unbind sets the field back to null and throws if the
 * binding was already cleared.
 */
package com.zalritix.videoplus.client.core.view.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class LiveProgramFragment_ViewBinding<T extends LiveProgramFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LiveProgramFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvProgram = Utils.findRequiredViewAsType(source, R.id.rv_program, "field 'rvProgram'", VpRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvProgram = null;

    this.target = null;
  }
}
