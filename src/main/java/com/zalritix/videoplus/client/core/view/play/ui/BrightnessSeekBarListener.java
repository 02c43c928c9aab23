/*
 * Maps the brightness seek bar's 0 to 100 progress onto the activity window's screenBrightness.
 * The new value is written back through setAttributes so it applies to this window.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.view.WindowManager;
import android.widget.SeekBar;

final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MediaFragment fragment;

    BrightnessSeekBarListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Saves the window's current brightness on the fragment. Zero or negative becomes 0.5, and
        // positive values below 0.01 are raised to 0.01.
        fragment.brightness = fragment.activity.getWindow().getAttributes().screenBrightness;// 获取当前的亮度
        if (fragment.brightness <= 0.00f) {
            fragment.brightness = 0.50f;
        }
        if (fragment.brightness < 0.01f) {
            fragment.brightness = 0.01f;
        }
        WindowManager.LayoutParams lp1 = fragment.activity.getWindow().getAttributes();// 获取layoutParames
        // For example, progress 50 gives 0.5, progress 0 gives 0 and is raised to 0.01, and
        // progress 150 gives 1.5 and is lowered to 1.
        lp1.screenBrightness = progress / 100f;// 设置当前的屏幕亮度值，限制在0.01到1之间
        if (lp1.screenBrightness > 1) {
            lp1.screenBrightness = 1;
        } else if (lp1.screenBrightness < 0.01f) {
            lp1.screenBrightness = 0.01f;
        }
        fragment.activity.getWindow().setAttributes(lp1);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
