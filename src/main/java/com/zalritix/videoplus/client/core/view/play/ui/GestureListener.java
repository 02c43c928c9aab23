/*
 * Turns finger drags on the video window into seek, volume or brightness changes and shows the
 * value in a shared popup dialog. GestureDetector calls onDown first, which marks the gesture as
 * fresh and seeds the seek target from MediaControl.curTime. The first onScroll event after that
 * picks gestureType from the drag direction and start position, and every later onScroll of the
 * same drag reuses that type. All state lives in fields of the MediaControl passed in, so the
 * dialog, its views and the chosen type carry over from one gesture to the next.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalritix.dlna.DlnaCallback;
import com.zalritix.dlna.DlnaClient;
import com.zalritix.dlna.DlnaManager;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.VideoUtils;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;

/**
 * 监听手指在视频播放窗口的滑动，然后做出相应的操作。
 */
final class GestureListener implements GestureDetector.OnGestureListener {
    /**
     * Every read and write in this listener goes through this MediaControl's package-private
     * fields.
     */
    private final MediaControl control;

    GestureListener(MediaControl mediaControl) {
        this.control = mediaControl;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Lets the next onScroll choose the gesture type; onScroll clears it at its end, so only
        // the first scroll event of a drag classifies it.
        control.gestureActive = true;
        // The seek target is kept in whole seconds while curTime is in milliseconds, so 95400 ms
        // seeds a target of 95.
        control.seekTargetSec = (int) control.curTime / 1000;
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        // 不作处理
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {//滑动时做出的操作
        Log.d("MediaControl", "GestureDetector onScroll");
        // Drags do nothing while the screen is locked; returning here also skips the reset of
        // gestureActive at the end of the method.
        if (control.screenLocked) {
            return false;
        }
        // x and y come from the touch-down event, so the region test and the brightness offset are
        // measured from where the drag began; y2 is the current raw screen y.
        float x = e1.getX();
        float y = e1.getY();
        int y2 = (int) e2.getRawY();
        // 判断手势类型
        if (control.gestureActive) {
            // 上下滑动调节音量或亮度
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                // The popup is built once, kept on the MediaControl and only shown again later; it
                // holds the icon, time text and progress bar that the branches below switch
                // between.
                if (control.loadingDialog == null) {
                    View view = LayoutInflater.from(control.context).inflate(R.layout.popupwindow_castscreen_loading, null);
                    control.loadingIcon = (ImageView) view.findViewById(R.id.popupwindow_loading_iv);
                    control.loadingIcon.setBackgroundDrawable(null);
                    control.loadingText = (TextView) view.findViewById(R.id.popupwindow_loading_tv);
                    control.loadingProgress = (ProgressBar) view.findViewById(R.id.popupwindow_progress);
                    control.loadingDialog = new AlertDialog.Builder(control.context, R.style.alertdialog_loading).create();
                    control.loadingDialog.setCancelable(true);
                    control.loadingDialog.show();
                    // The content view is set after show() so that it replaces the layout the
                    // AlertDialog installs when it is first shown.
                    control.loadingDialog.getWindow().setContentView(view);
                } else {
                    control.loadingDialog.show();
                }
                // The right two fifths of the width adjust volume and the left two fifths
                // brightness: with viewWidth 1000, a start at x 700 gives type 2 and x 300 type 3,
                // while x 500 matches neither and gestureType keeps its value from the previous
                // gesture.
                if (x > control.viewWidth * 3.0 / 5.0) {
                    control.gestureType = 2;
                    control.loadingText.setVisibility(View.GONE);
                    control.loadingProgress.setVisibility(View.VISIBLE);
                } else if (x < control.viewWidth * 2.0 / 5.0) {
                    control.gestureType = 3;
                    control.loadingText.setVisibility(View.GONE);
                    control.loadingProgress.setVisibility(View.VISIBLE);
                }
            } else {//水平滑动的为快进/快退，直播不处理
                // Live streams never get type 1, so a horizontal drag on them shows no dialog from
                // this branch.
                if (!control.videoType.equals("live")) {
                    if (control.loadingDialog == null) {
                        View view = LayoutInflater.from(control.context).inflate(R.layout.popupwindow_castscreen_loading, null);
                        control.loadingIcon = (ImageView) view.findViewById(R.id.popupwindow_loading_iv);
                        control.loadingIcon.setBackgroundDrawable(null);
                        control.loadingText = (TextView) view.findViewById(R.id.popupwindow_loading_tv);
                        control.loadingProgress = (ProgressBar) view.findViewById(R.id.popupwindow_progress);
                        control.loadingDialog = new AlertDialog.Builder(control.context, R.style.alertdialog_loading).create();
                        control.loadingDialog.setCancelable(true);
                        control.loadingDialog.show();
                        control.loadingDialog.getWindow().setContentView(view);
                    } else {
                        control.loadingDialog.show();
                    }
                    // Seeking shows the time text and hides the progress bar; the volume and
                    // brightness branches do the opposite.
                    control.gestureType = 1;
                    control.loadingText.setVisibility(View.VISIBLE);
                    control.loadingProgress.setVisibility(View.GONE);
                }
            }
        }

        // GestureDetector reports distances as previous position minus current, so a positive
        // distanceX means the finger moved left and a positive distanceY means it moved up.
        if (control.gestureType == 1 && !control.videoType.equals("live")) {//左右滑动进行播放快进快退功能，直播不设置
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // Each scroll event whose horizontal step reaches the threshold, converted from dp
                // by DeviceUtils.dpToPx, moves the target by exactly one second however far the
                // finger went; smaller steps leave it unchanged.
                if (distanceX >= DeviceUtils.dpToPx(control.activity, control.horizontalThreshold)) {
                    control.loadingIcon.setImageResource(R.drawable.img_gesture_progress_minus);
                    control.seekTargetSec = control.seekTargetSec - 1;
                } else if (distanceX <= -DeviceUtils.dpToPx(control.activity, control.horizontalThreshold)) {
                    control.loadingIcon.setImageResource(R.drawable.img_gesture_progress_add);
                    control.seekTargetSec = control.seekTargetSec + 1;
                }
                // Clamps the target to 0..duration in seconds: with duration 125000 ms, a target
                // of 126 gives 126000 > 125000 and becomes 125.
                if (control.seekTargetSec < 0) {
                    control.seekTargetSec = 0;
                }
                if (control.seekTargetSec * 1000 > control.duration) {
                    control.seekTargetSec = (int) control.duration / 1000;
                }
                control.loadingText.setText(VideoUtils.formatDuration(control.seekTargetSec) + " / " + VideoUtils.formatDuration((int) control.duration / 1000));
            }
        } else if (control.gestureType == 2) {// 滑动的x轴为右侧40%作为调节音量区域,上下滑动进行音量控制
            // While casting over DLNA the scale is 0..100, starting from the fragment's cast
            // volume; otherwise it is the music stream's own range.
            if ((control.castScreen) && (control.mediaFragment.castType == MediaFragment.CastType.CAST_TYPE_DLNA)) {
                control.currentVolume = control.mediaFragment.castVolume;
                control.maxVolume = 100;
            } else {
                control.currentVolume = control.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                control.maxVolume = control.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }

            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // Each qualifying event changes the volume by one step, upward up to maxVolume and
                // downward down to 0, where the muted icon is shown instead.
                if (distanceY >= DeviceUtils.dpToPx(control.activity, control.verticalThreshold)) {
                    if (control.currentVolume < control.maxVolume) {
                        control.currentVolume += 1;
                    }
                    control.loadingIcon.setImageResource(R.drawable.img_gesture_volume);
                } else if (distanceY <= -DeviceUtils.dpToPx(control.activity, control.verticalThreshold)) {
                    if (control.currentVolume > 0) {
                        control.currentVolume -= 1;
                        control.loadingIcon.setImageResource(R.drawable.img_gesture_volume);
                    } else {
                        // 设置音量图标为0静音状态
                        control.loadingIcon.setImageResource(R.drawable.img_gesture_volume_0);
                    }
                }
                // The bar shows volume as a percentage: 7 of a 15-step stream gives 7 * 100 / 15 =
                // 46, and for DLNA maxVolume is 100 so the value is the volume itself.
                int v = control.currentVolume * 100 / control.maxVolume;
                control.loadingProgress.setProgress(v);
                if ((control.castScreen) && (control.mediaFragment.castType == MediaFragment.CastType.CAST_TYPE_DLNA)) {
                    // Only multiples of 5 that differ from the last value sent go to the renderer,
                    // which limits network calls: dragging from 42 to 48 sends 45 once.
                    if ((control.currentVolume % 5 == 0) && (control.lastVolumeSent != control.currentVolume)) {
                        control.lastVolumeSent = control.currentVolume;
                        int newVolume = control.currentVolume;
                        // The callback only logs on success; onFailure has no body.
                        DlnaCallback dlnaCallback = new DlnaCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                Log.d("dlna", "dlna set volume : " + control.currentVolume);
                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        };
                        Log.d("mahc", "setVolume() start");
                        DlnaClient dlnaClient = DlnaClient.getInstance();
                        Device device = dlnaClient.getDevice();
                        // The SetVolume action is sent only when a renderer device is connected
                        // and offers the rendering control service.
                        if (device != null) {
                            Service rdrService = device.findService(DlnaClient.RENDERING_CONTROL);
                            if (rdrService != null) {
                                dlnaClient.getControlPoint()
                                        .execute(new DlnaManager.PlaybackController.SetVolumeCallback(rdrService, newVolume, dlnaCallback));
                            }
                            Log.d("mahc", "setVolume() end");
                        }
                    }
                    // The fragment's cast volume is updated on every qualifying event, including
                    // unsent ones, so the next drag starts from this value.
                    control.mediaFragment.castVolume = control.currentVolume;
                } else {
                    // Flags 0 sets the stream volume without the system volume panel, so only the
                    // popup shows it.
                    control.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, control.currentVolume, 0);
                }
            }
        } else if (control.gestureType == 3) {// 屏幕左侧40%的范围为调节亮度区域，上下滑动亮度+~-~
            // Brightness runs on every event of the drag, without the direction test the other two
            // types use.
            control.loadingIcon.setImageResource(R.drawable.img_gesture_bright);
            // The base is read from the window only on the first scroll event; later events add
            // their offset to this same base, so the change is measured from the touch-down point.
            if (control.gestureActive) {
                control.brightness = control.activity.getWindow().getAttributes().screenBrightness;
            }
            // A window brightness at or below 0, such as the -1 that means no override, is
            // replaced by a base of 0.5.
            if (control.brightness <= 0.00f) {
                control.brightness = 0.5f;
            }
            if (control.brightness < 0.01f) {
                control.brightness = 0.01f;
            }
            WindowManager.LayoutParams lp = control.activity.getWindow().getAttributes();
            // The offset is the distance from the down point's y to the current raw y as a
            // fraction of the view height, divided by 30: with viewHeight 600 and a 300 px rise,
            // 300 / 600 / 30 ≈ 0.017 is added, then the result is clamped to 0.01..1.
            lp.screenBrightness = control.brightness + (y - y2) / control.viewHeight / 30.0f;
            if (lp.screenBrightness > 1.0f) {
                lp.screenBrightness = 1.0f;
            } else if (lp.screenBrightness < 0.01f) {
                lp.screenBrightness = 0.01f;
            }
            control.activity.getWindow().setAttributes(lp);
            control.loadingProgress.setProgress((int) (lp.screenBrightness * 100));
            control.brightnessAdjusted = true;
        }
        // Clearing the flag after the first event fixes the gesture type for the rest of the drag.
        control.gestureActive = false;
        return false;
    }


    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
