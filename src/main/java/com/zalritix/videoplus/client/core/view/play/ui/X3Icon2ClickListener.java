/*
 * On click, calls the fragment's openX3Action with 2. The listener for icon 1 passes 1.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.View;

// 点击栏目框外部关闭栏目框
final class X3Icon2ClickListener implements View.OnClickListener {

    final MediaFragment fragment;

    X3Icon2ClickListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openX3Action(2);
    }
}
