/*
 * On click, calls the fragment's openX3Action with 1. The listener for icon 2 differs only by
 * passing 2.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.View;

// 点击投屏一机多屏框外部关闭已选设备
final class X3Icon1ClickListener implements View.OnClickListener {

    final MediaFragment fragment;

    X3Icon1ClickListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openX3Action(1);
    }
}
