package com.zalritix.videoplus.client.utils;

import android.util.Log;

import master.flame.danmaku.danmaku.model.c;

/**
 * Click listener that only logs the clicked danmaku or the size of the list.
 */
public final class DanmakuClickListener implements master.flame.danmaku.a.f.a_2 {
    final DanmakuHelper helper;

    public DanmakuClickListener(DanmakuHelper danmakuHelper) {
        helper = danmakuHelper;
    }

    @Override
    public final void a(c baseDanmaku) {
        Log.d("DFM", "onDanmakuClick text:" + baseDanmaku.b_3);
    }

    @Override
    public final void a(master.flame.danmaku.danmaku.model.l danmakuList) {
        Log.d("DFM", "onDanmakuClick danmakus size:" + danmakuList.a() + "");
    }
}
