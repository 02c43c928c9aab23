package com.zalritix.videoplus.client.utils;

import android.util.Log;

import master.flame.danmaku.a.c;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Callback that logs each shown danmaku and, on the other event, restarts the view's handler at
 * position 0.
 */
public final class DanmakuShownListener implements c.a_2 {
    final DanmakuHelper helper;
    final DanmakuView view;

    public DanmakuShownListener(DanmakuHelper danmakuHelper, DanmakuView danmakuView) {
        helper = danmakuHelper;
        view = danmakuView;
    }

    @Override
    public final void a(master.flame.danmaku.danmaku.model.c baseDanmaku) {
        Log.d("DFM", "danmakuShown(): text=" + baseDanmaku.b_3);
    }

    @Override
    public final void a() {
        // If the handler is null, view.f() is called first; view.b is then dereferenced
        // unconditionally, which relies on that call creating it.
        if (view.b == null) {
            view.f();
        } else {
            view.b.removeCallbacksAndMessages(null);
        }
        long position = 0;
        view.b.obtainMessage(1, position).sendToTarget();
    }
}
