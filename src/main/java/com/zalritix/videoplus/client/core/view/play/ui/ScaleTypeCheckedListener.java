/*
 * Sets the video view's scale type from the radio button checked in the size group.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.widget.RadioGroup;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.zalritix.videoplus.client.hlj.R;

final class ScaleTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final MediaFragment fragment;

    ScaleTypeCheckedListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_size_50 maps to CENTER_INSIDE, rb_size_100 to FIT_CENTER and rb_fullscreen to NONE.
        // Any other id leaves the scale type as it is.
        switch (checkedId) {
            case R.id.rb_size_50:
                fragment.mVideoView.setScaleType(ScaleType.CENTER_INSIDE);
                break;
            case R.id.rb_size_100:
                fragment.mVideoView.setScaleType(ScaleType.FIT_CENTER);
                break;
            case R.id.rb_fullscreen:
                fragment.mVideoView.setScaleType(ScaleType.NONE);
                break;
        }
    }
}
