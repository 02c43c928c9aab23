/*
 * Danmaku click listener that only logs, writing the text of a single clicked danmaku or the size
 * of a clicked group under the "DFM" tag.
 */
package com.zalritix.videoplus.client.utils;

import android.util.Log;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public final class DanmakuClickListener implements master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener {
    final DanmakuHelper helper;

    public DanmakuClickListener(DanmakuHelper danmakuHelper) {
        helper = danmakuHelper;
    }

    @Override
    public final void onDanmakuClick(BaseDanmaku baseDanmaku) {
        Log.d("DFM", "onDanmakuClick text:" + baseDanmaku.text);
    }

    @Override
    public final void onDanmakuClick(master.flame.danmaku.danmaku.model.IDanmakus danmakuList) {
        Log.d("DFM", "onDanmakuClick danmakus size:" + danmakuList.size() + "");
    }
}
