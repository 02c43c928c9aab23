/*
 * Click listener whose onClick does nothing; it only keeps the helper it was given.
 */
package com.zalritix.videoplus.client.utils;

import android.view.View;

public final class EmptyOnClickListener implements View.OnClickListener {
    final DanmakuHelper helper;

    public EmptyOnClickListener(DanmakuHelper danmakuHelper) {
        helper = danmakuHelper;
    }

    @Override
    public final void onClick(View view) {
        return;
    }
}
