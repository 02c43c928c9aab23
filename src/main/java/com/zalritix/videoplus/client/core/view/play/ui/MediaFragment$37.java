package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.View;

// 点击投屏一机多屏框外部关闭已选设备
final class MediaFragment$37 implements View.OnClickListener {

    final MediaFragment fragment;

    MediaFragment$37 (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openX3Action(1);
    }
}
