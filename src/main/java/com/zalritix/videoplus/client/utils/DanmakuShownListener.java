package com.zalritix.videoplus.client.utils;

import android.util.Log;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Callback that logs each shown danmaku and, once the danmaku are prepared, starts the view at
 * position 0.
 */
public final class DanmakuShownListener implements DrawHandler.Callback {
    final DanmakuHelper helper;
    final DanmakuView view;

    public DanmakuShownListener(DanmakuHelper danmakuHelper, DanmakuView danmakuView) {
        helper = danmakuHelper;
        view = danmakuView;
    }

    @Override
    public final void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku baseDanmaku) {
        Log.d("DFM", "danmakuShown(): text=" + baseDanmaku.text);
    }

    @Override
    public final void prepared() {
        // Once the danmaku are ready, the view's clock starts at position 0.
        long position = 0;
        view.start(position);
    }
}
