/*
 * Stores the TV's volume, returned by a DLNA query, in the fragment's castVolume. On failure the
 * previous value is kept.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.util.Log;

import com.zalritix.dlna.DlnaCallback;

// 获取电视端音量
final class DlnaVolumeCallback extends DlnaCallback {

    final MediaFragment fragment;

    DlnaVolumeCallback(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be an Integer. Any other type throws ClassCastException here.
        Integer volume = (Integer) result;
        fragment.castVolume = volume;
        Log.d("dlna", "mTvVolume = " + fragment.castVolume);
    }

    @Override
    public final void onFailure(String msg) {
    }
}
