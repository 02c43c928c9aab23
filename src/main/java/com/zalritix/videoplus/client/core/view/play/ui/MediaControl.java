/*
 * Overlay on the video player that holds the top and bottom control bars, the seek bar and the
 * player buttons, and routes their actions to MediaFragment and the hosting Activity. Its
 * package-private fields also serve as shared state with GestureListener and MediaFragment: times
 * in milliseconds, the chosen gesture type, volume and brightness values and the gesture popup. A
 * ControlHandler on the view's thread hides the bars 10 seconds after they are shown and refreshes
 * the current-time label whenever sendTimeUpdate is called. activity, mediaFragment, videoView,
 * context and videoType are assigned from outside and most are dereferenced without null checks,
 * so they must be set before the click, layout, time and seek methods run.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.zalritix.dlna.DlnaUtils;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.VideoUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MediaControl extends RelativeLayout {
    /**
     * 上下的阈值
     */
    int verticalThreshold = 1;

    /**
     * Used by GestureListener to inflate and build the gesture popup; initView does not set it, so
     * it must be assigned before the first drag.
     */
    Context context;
    /**
     * Supplies orientation, window brightness and requested orientation; onBackClicked expects it
     * to be a PlayDetailActivity.
     */
    Activity activity;

    MediaFragment mediaFragment;
    /**
     * Last visibility passed to setDanMuBtnVisible.
     */
    int danmuVisibility = View.INVISIBLE;

    // 播放相关数据
    PlayData playData;
    /**
     * Compared against "live" by the time labels and the gestures, so it must be non-null before
     * they run.
     */
    String videoType;
    /**
     * curTime at the start of a seek-bar drag, used to report how far the drag moved.
     */
    private int seekStartTime;
    /**
     * 当前总的时间，以毫秒为单位
     */
    public int curTime=0;
    // 当前选集的position
    private int curPosition = 0;
    /**
     * 手势类型，1：快进快退，2音量，3亮度。
     */
    int gestureType;
    /**
     * 是否弹幕开启
     */
    boolean barrageEnabled = true;

    /**
     * Scale and value of the current volume gesture: 0..100 while casting over DLNA, otherwise the
     * music stream's range.
     */
    int maxVolume;
    int currentVolume;
    /**
     * Base window brightness for the current brightness drag; null until the first one.
     */
    Float brightness;
    /**
     * Total length in milliseconds; 0 stops seek-bar label updates and makes a released drag reset
     * the bar.
     */
    int duration = 0;

    /**
     * Seek target in whole seconds for a horizontal drag, seeded by GestureListener.onDown.
     */
    int seekTargetSec=0;

    @BindView(R.id.media_control_top)
    RelativeLayout mTopView;
    @BindView(R.id.media_control_top_all)
    RelativeLayout mTopViewAll;
    @BindView(R.id.media_control_bottom)
    LinearLayout mBottomView;
    @BindView(R.id.media_control_seek_bar)
    SeekBar seekBar;
    @BindView(R.id.media_control_play_iv)
    ImageView ivPlay;
    @BindView(R.id.media_control_iv_back)
    ImageView ivBack;
    @BindView(R.id.media_control_iv_more)
    ImageView ivMore;
    @BindView(R.id.media_control_tv_time)
    TextView tvTime;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.media_control_cur_time)
    TextView tvCurTime;
    @BindView(R.id.media_control_cur_total_time)
    TextView tvTotalTime;
    @BindView(R.id.media_control_zoomin_iv)
    ImageView ivZoomin;
    @BindView(R.id.media_control_btn_series)
    Button btnSeries;
    @BindView(R.id.media_control_btn_barrage)
    Button btnBarrage;
    @BindView(R.id.media_control_img_land_live)
    ImageView mediaControlImgLandLive;

    /**
     * Gesture popup and its views, created by GestureListener on the first drag and reused
     * afterwards.
     */
    AlertDialog loadingDialog;
    // 显示亮度、音量或时间的视图
    ImageView loadingIcon;
    TextView loadingText;
    ProgressBar loadingProgress;
    // 手势控制
    GestureDetector gestureDetector;
    /**
     * Minimum horizontal step per scroll event, in dp, before a seek drag moves one second.
     */
    int horizontalThreshold=1;
    AudioManager audioManager;
    /**
     * Last volume sent to the DLNA renderer, so the same value is not sent twice in a row.
     */
    int lastVolumeSent=0;
    /**
     * Video view size in pixels, filled by recordVideoSize; the gesture regions and the brightness
     * scale use these, and they stay 0 until its layout callback runs.
     */
    int viewWidth;
    int viewHeight;
    /**
     * Player view used for its size and buffer percentage; must be set before recordVideoSize and
     * setSeekBar.
     */
    EMVideoView videoView;
    /**
     * 是否正在调节亮度
     */
    boolean brightnessAdjusted=false;
    /**
     * 是否投屏
     */
    boolean castScreen = false;
    /**
     * 是否手势滑动处于活跃状态
     */
    boolean gestureActive=false;
    /**
     * 是否锁屏
     */
    public boolean screenLocked = false;
    @BindView(R.id.iv_screenlock)
    ImageView ivScreenlock;//水平时的锁屏按钮

    /**
     * 顶部底部控制条是否显示
     */
    boolean controlBarShown=false;
    /**
     * 下次点击视频时控制条是否显示
     */
    boolean barVisible = true;
    @BindView(R.id.rl_video_operate)
    // 视频操作布局
    RelativeLayout videoOperateLayout;

    /**
     * Message what 0 hides the bars and closes popups; what 1 refreshes the current-time label.
     */
    public static final class ControlHandler extends Handler {

        /**
         * Held weakly so a queued delayed message does not keep the view alive; once the view is
         * collected, messages are ignored.
         */
        WeakReference<MediaControl> controlRef;

        public ControlHandler(MediaControl mediaControl) {
            controlRef = new WeakReference<>(mediaControl);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            MediaControl mediaControl = null;
            if (controlRef != null) {
                mediaControl = controlRef.get();
            }
            if (mediaControl != null) {
                switch (msg.what) {
                    case 0:
                        // While casting the bars are left as they are, but popups are still
                        // dismissed.
                        if (!mediaControl.castScreen) {
                            // Hides only if the top bar or lock icon is still visible, so a timer
                            // firing after the bars were already hidden just closes popups.
                            if (mediaControl.mTopView.getVisibility() == View.VISIBLE || mediaControl.ivScreenlock.getVisibility() == View.VISIBLE) {
                                mediaControl.updateControlBar(false);
                            }
                        }
                        /**
                         * 关闭各种弹框
                         */
                        mediaControl.mediaFragment.getPopupHelper().dismissPopup();
                        break;
                    case 1:
                        mediaControl.setTvCurTime();
                        break;
                }
            }
        }
    }

    /**
     * Created in a field initializer, before initView runs; a no-argument Handler binds to the
     * constructing thread's Looper, so the view must be built on a Looper thread such as the main
     * thread.
     */
    Handler handler = new ControlHandler(this);

    /**
     * All three constructors end in initView, so every instance has its layout inflated and views
     * bound.
     */
    public MediaControl(Context context) {
        super(context);
        initView(context);
    }

    public MediaControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 当_mediaControlListener对控制条隐藏或现实进行监听
     */
    public interface MediaControlListener {
        /**
         * 当控制条显示或隐藏所做的动作
         */
        void onVisibilityChanged(boolean visibility);
    }

    private MediaControlListener controlListener = null;
    public void setMediaControlListener(MediaControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Inflates the control layout into this view and binds the annotated fields; barrageEnabled is
     * already true here because field initializers run before the constructor body.
     */
    private void initView(Context context) {
        final View root = View.inflate(context, R.layout.media_control, this);
        ButterKnife.bind(this, root);
        if (barrageEnabled) {
            btnBarrage.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        // Seek-bar progress is in seconds and curTime in milliseconds; this listener keeps the two
        // in step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls alike, so setSeekBar also
                // refreshes the time label through here.
                curTime = progress * 1000;
                if (duration > 0) {
                    // The label update goes through the handler and is skipped while duration is
                    // 0.
                    sendTimeUpdate();
                }
            }
            
            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                // Marks the player inactive for the drag; onPlayClicked only resumes playback
                // while this is true.
                mediaFragment.playerActive = false;
                seekStartTime = curTime;
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // With no duration the bar snaps back to 0, but curTime below still takes the
                // released progress read above.
                if (duration > 0 ) {
                    seekBar.setProgress(progress);
                } else {
                    seekBar.setProgress(0);
                }
                curTime = progress * 1000;
                mediaFragment.currentPosition = curTime;
                Log.d("lixx", "startSeekTime:"+seekStartTime+"; mCurTime : "+ curTime);
                // Reports the seek distance in milliseconds with event code 4: starting at 30000
                // and releasing at 90 seconds gives 90000 - 30000 = 60000.
                mediaFragment.statsListener.onPlayProgress(4, curTime-seekStartTime, 0);
                // When casting, the target in seconds goes to the receiver; locally seekTo takes
                // milliseconds and runs only within the duration.
                if (castScreen) {
                    Log.d("dlna", "phone seek progress :" + DlnaUtils.formatTime(curTime));
                    mediaFragment.sendCastControlMessage("seek", progress);
                } else if (curTime <= duration) {
                    mediaFragment.seekTo(curTime);
                }
                mediaFragment.playerActive = true;
            }
        });
    }

    @OnClick({R.id.media_control_iv_back, R.id.media_control_play_iv, R.id.media_control_iv_more, R.id.media_control_zoomin_iv, R.id.media_control_btn_series, R.id.media_control_btn_barrage, R.id.iv_screenlock})
    public void onClick(View view) {
        // Read once here and used by the lock and zoom cases.
        int orientation = activity.getResources().getConfiguration().orientation;
        switch (view.getId()) {
            case R.id.media_control_iv_back:
                onBackClicked();
                break;
            case R.id.media_control_play_iv:
                onPlayClicked();
                break;
            case R.id.media_control_btn_barrage:
                // The text colour shows the barrage state: primary colour for on, white for off.
                if (barrageEnabled) {
                    btnBarrage.setTextColor(getResources().getColor(R.color.white));
                    mediaFragment.setDanmakuVisible(false);
                    barrageEnabled = false;
                } else {
                    btnBarrage.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mediaFragment.setDanmakuVisible(true);
                    barrageEnabled = true;
                }
                break;
            case R.id.media_control_btn_series:
                mediaFragment.onSeriesClicked(btnSeries);
                break;
            case R.id.media_control_iv_more:
                mediaFragment.onMoreClicked(mTopView);
                break;
            case R.id.iv_screenlock:// 锁屏状态切换
                // System auto-rotate setting, 1 when on, read with a default of 0.
                int screenRotation = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                if (screenLocked) {
                    ivScreenlock.setImageResource(R.drawable.screen_unlock);
                    screenLocked = false;
                    updateControlBar(true);//显示顶部底部控制条
                    // Unlocking hands orientation back to the user only when auto-rotate is on;
                    // otherwise the current requested orientation stays.
                    if (screenRotation == 1) {// 系统开启自动旋转时恢复用户方向
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                } else {
                    // Locking hides the bars, and in landscape also pins the activity to sensor
                    // landscape so it cannot turn to portrait while locked.
                    ivScreenlock.setImageResource(R.drawable.screen_lock);
                    screenLocked = true;
                    updateControlBar(false);//隐藏顶部底部控制条
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ivZoomin.setImageResource(R.drawable.img_zoom_in);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 切换成横屏幕
                    }
                }
                break;
            case R.id.media_control_zoomin_iv:
                // Toggles between sensor landscape and sensor portrait and swaps the icon to
                // match.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ivZoomin.setImageResource(R.drawable.img_zoom_in);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 切换成横屏幕
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ivZoomin.setImageResource(R.drawable.img_zoom_out);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);// 切换成竖屏
                }
                break;
        }
    }

    public final void onBackClicked() {
        // Back in portrait leaves the room through the activity, which must be a
        // PlayDetailActivity; back in landscape only returns to portrait.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (activity != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((PlayDetailActivity) activity).exitRoom(false, null);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);// 切换成竖屏
            }
        }
    }

    protected void onPlayClicked() {
        // Nothing happens until the fragment has a video view.
        if (mediaFragment.mVideoView != null) {
            // Resuming switches the icon at once, but playback or the cast receiver is resumed
            // only while playerActive is true; paused is cleared either way and state 3 is
            // reported.
            if (mediaFragment.paused) {
                mediaFragment.mMediaControl.showPauseIcon();
                if (mediaFragment.playerActive) {
                    if (mediaFragment.castScreening) {
                        mediaFragment.sendCastControlMessage("resume", mediaFragment.currentPosition);
                    } else {
                        mediaFragment.resumePlayback();
                    }
                }
                mediaFragment.paused = false;
                mediaFragment.paused = false;
                mediaFragment.statsListener.onPlayState(3);
            } else {
                // Pausing sends a pause with the current position to the cast receiver or pauses
                // the local player, then reports state 2.
                mediaFragment.mMediaControl.showPlayingIcon();
                if (mediaFragment.castScreening) {
                    mediaFragment.sendCastControlMessage("pause", mediaFragment.currentPosition);
                } else {
                    mediaFragment.mVideoView.pause();
                }
                mediaFragment.paused = true;
                mediaFragment.paused = true;
                mediaFragment.statsListener.onPlayState(2);
            }
        }
    }

    public void setCastScreenState(boolean castScreen) {
        this.castScreen = castScreen;
    }

    /***
     * 设置视频持续时间，以毫秒为单位。
     * @param duration 持续时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideoName(String name) {
        tvVideoName.setText(name);
    }

    /**
     * Runs from the handler's what 1 message; for live it forces curTime to 0, otherwise it shows
     * whole seconds, so 65400 ms is formatted as 65.
     */
    public void setTvCurTime() {
        // 直播时间设为0
        if(videoType.equals("live")){
            curTime = 0;
        }
        tvCurTime.setText(VideoUtils.formatDuration(curTime / 1000));
    }

    public int getCurTime() {
        return curTime;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public void setCurPosition(int position) {
        this.curPosition = position;
    }

    /**
     * For live it zeroes duration itself, which also makes the seek-bar listener skip label
     * updates and reset the bar on release.
     */
    public void setTotalTime() {
        // 直播时间设为0
        if(videoType.equals("live")){
            duration = 0;
        }
        tvTotalTime.setText(VideoUtils.formatDuration(duration / 1000));
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * 记录视频播放窗口的宽高。手势调节时使用。
     */
    public final void recordVideoSize(){
        // The listener removes itself on the first layout pass, so only the size at that time is
        // recorded; later size changes are not picked up unless this is called again.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = videoView.getWidth();
                viewHeight = videoView.getHeight();
            }
        });
    }


    /**
     * 根据参数显示或隐藏控制条
     * @param show true 显示 false 隐藏
     */
    public final void updateControlBar(boolean show) {
        // Records the requested state even when the show path below changes nothing.
        controlBarShown = show;
        Log.i("MediaControl", "updateControlBar start " + "show = " + show);
        if (show) {
            // The show path runs only when the top bar or lock icon is gone: in landscape, once
            // both are visible, repeated calls queue no further timer, but in portrait the lock
            // icon stays gone so every call runs it.
            if(mTopView.getVisibility() == View.GONE || ivScreenlock.getVisibility() == View.GONE) {
                // While locked the bars stay hidden, and only the orientation-specific views below
                // are updated.
                if (!screenLocked) {
                    mTopViewAll.setBackgroundResource(R.drawable.media_control_top_bg);
                    ivBack.setVisibility(View.VISIBLE);
                    mTopView.setVisibility(VISIBLE);
                    mBottomView.setVisibility(VISIBLE);
                }
                int orientation = activity.getResources().getConfiguration().orientation;
                // Portrait never shows the lock icon and hides the operation layout while casting;
                // landscape shows the lock icon and an h:mm clock with the Chinese-locale AM/PM
                // marker.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ivScreenlock.setVisibility(GONE);
                    if(castScreen){// 投屏时需要隐藏操作布局
                        videoOperateLayout.setVisibility(View.GONE);
                    }else{
                        videoOperateLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivScreenlock.setVisibility(VISIBLE);
                    SimpleDateFormat f1 = new SimpleDateFormat("h:mm aa", Locale.CHINA);
                    long ts = System.currentTimeMillis();
                    tvTime.setText(f1.format(ts));
                }

                // Queues the auto-hide for ControlHandler case 0 after 10000 ms; earlier queued
                // messages are not removed, so each show adds its own timer.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessageDelayed(msg,10000);
            }

        } else {
            // The hide path hides both bars, the lock icon and the operation layout
            // unconditionally.
            mTopViewAll.setBackground(null);
            ivBack.setVisibility(View.INVISIBLE);
            mTopView.setVisibility(GONE);
            mBottomView.setVisibility(GONE);
            ivScreenlock.setVisibility(GONE);
            videoOperateLayout.setVisibility(View.GONE);
        }
        // The listener gets every call, with the requested value, on both paths.
        if (controlListener != null) {
            controlListener.onVisibilityChanged(show);
        }
        Log.i("MediaControl", "updateControlBar end " + "show = " + show);
    }

    /**
     * 视频暂停图标
     */
    public final void showPauseIcon(){
        ivPlay.setImageResource(R.drawable.ic_playing_white);
    }

    /**
     * 播放时 - 暂停图标
     */
    public final void showPlayingIcon(){
        ivPlay.setImageResource(R.drawable.ic_pause_white);
    }

    /**
     * 更新SeekBar的进度
     */
    public void setSeekBar() {
        // Progress is curTime in whole seconds, so 42500 ms gives 42.
        int curPercent = curTime / 1000;
        seekBar.setProgress(curPercent);

        // Secondary progress is the buffered part in seconds: 40 percent of a 120000 ms video
        // gives 0.4 * 120000 / 1000 = 48.
        int sec = (int) (videoView.getBufferPercentage() / 100.0F * duration / 1000.0F);
        seekBar.setSecondaryProgress(sec);
    }

    /**
     * 通知刷新当前播放时间。
     */
    public final void sendTimeUpdate(){
        // Posts message 1 instead of writing the label directly, so setTvCurTime sets the text on
        // the handler's thread.
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * 控制弹幕的显示和隐藏
     */
    public void setDanMuBtnVisible(int visible, int visible2) {
        // visible sets danmaku display in both orientations, but the barrage button follows it
        // only in landscape; visible2 sets the landscape live image, a negative value leaves it as
        // is, and portrait hides both.
        int orientation = activity.getResources().getConfiguration().orientation;
        danmuVisibility = visible;
        if (activity != null) {
            setDanmuShow(visible);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mediaControlImgLandLive.setVisibility(GONE);
                setDanmuBtnShow(GONE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setDanmuBtnShow(visible);
                if(visible2 >= 0){
                    mediaControlImgLandLive.setVisibility(visible2);
                }
            }
        }
    }

    /***
     * 设置弹幕的展示和隐藏。
     */
    private void setDanmuShow(int visible) {
        if (visible == View.VISIBLE) {
            mediaFragment.setDanmakuVisible(true);
        } else {
            mediaFragment.setDanmakuVisible(false);
        }
    }

    /**
     * 方向改变时，控制弹幕按钮的隐藏和显示。
     */
    void setDanmuBtnShow(int visibility) {
        // Skips the call when the button is unbound or already in the requested state.
        if(btnBarrage != null && btnBarrage.getVisibility() != visibility){
            btnBarrage.setVisibility(visibility);
        }
    }

    public void setDurationTime() {
        // Moves the current time to the end, both in milliseconds.
        curTime = duration;
    }

    public void setTopBottomVisibility(int visibility) {
        // Changes only the two bars; unlike updateControlBar it leaves controlBarShown, the lock
        // icon and the listener alone.
        mTopView.setVisibility(visibility);
        mBottomView.setVisibility(visibility);
    }
}
