package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.View;

// 点击栏目框外部关闭栏目框
final class MediaFragment$38 implements View.OnClickListener {

    final MediaFragment fragment;

    MediaFragment$38 (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openX3Action(2);
    }
}
