/*
 * Plays a live video stream from a remote home and lets the user slide to ask the TV side to
 * switch to a video call. onCreate registers a receiver for "liveAction" broadcasts and reads the
 * pull URL, owner JSON and TV JID list from the intent. It then builds the views, starts the
 * player and registers with EventBus. A LiveEvent of type 61 with message 0 marks the stream live:
 * it enables the slide and starts two 10-second timers, one sending heartbeats to the TVs and one
 * ending the session when no heartbeat (message 3) has arrived for over 30 seconds. Messages 1, 2
 * and -1 switch to a retry state, a LiveEventEnd of type 64 shows an end dialog, and onDestroy
 * stops both timers, releases the player and tells LiveMain to delete the room.
 */
package com.galtetia.bj.calllib.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galtetia.bj.calllib.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.galtetia.bj.calllib.bean.LiveBean;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.common.LiveMain;
import com.galtetia.bj.calllib.data.LiveEvent;
import com.galtetia.bj.calllib.data.LiveEventEnd;
import com.galtetia.bj.calllib.data.User;
import com.galtetia.bj.calllib.dialog.CustomSlideToUnlockView;
import com.galtetia.bj.calllib.dialog.GeneralTipDialog;
import com.galtetia.bj.calllib.media.NEMediaController;
import com.galtetia.bj.calllib.media.NEVideoView;
import com.netease.neliveplayer.NELivePlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回家看视频播放界面
 */
public class ReturnHomeActivity extends AppCompatActivity {

    /**
     * Parsed from the "user" extra and null when that extra is empty; initView fills in the room
     * name and avatar only when it is set.
     */
    private User mUser;
    private ImageButton mPlayBack;
    private TextView mLinearLayout_PlayBack;
    private RelativeLayout mPlayToolbar;
    /**
     * Set by the back key and by the back text before finishing, so onStop skips its
     * background-play handling for a screen that is closing.
     */
    private boolean mBackPressed;
    private TextView mFileName;
    private String mMediaType;
    private String mDecodeType;
    private String mTitle;
    /**
     * onCreate fixes the decode type to "hardware", so this stays true; onResume then reloads the
     * video path on every resume.
     */
    private boolean mHardware = true;
    private boolean mEnableBackgroundPlay = true;
    private NEMediaController mMediaController;
    private View mBuffer;
    private ProgressBar mProgressBar;
    private TextView mTextView_retry;
    private boolean bPermission = false;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int WRITE_PERMISSION_REQ_CODE = 100;
    private Uri mUri;
    public NEVideoView mVideoView;
    private String mVideoPath;
    private CustomSlideToUnlockView mCustomSlideToUnlockView;
    private LiveReceiver mLiveReceiver;
    /**
     * JIDs of the TV side; the heartbeat, the switch to video call and the live request from the
     * receiver are all addressed to every entry.
     */
    private List<String> list_Jid = new ArrayList<String>();
    /**
     * Gates the slide-to-call action; set true by live-on and by messages 1 and -1, and set false
     * by message 2, a heartbeat timeout or a live-end event.
     */
    private boolean isCanIntent = false;
    private LiveBean mLiveBean;
    /**
     * Time in milliseconds of the last live-on or heartbeat message; the check timer measures the
     * silence from this value.
     */
    private long heartBeatTime = Calendar.getInstance().getTimeInMillis();
    private int curAutoTime = 0;
    private TimerTask mCheckTimerTask = null;
    private Timer mCheckTimer = null;
    private long curTime = 0;
    /**
     * ORed with isSwitchToVideoCall into the second argument of deleteRoom in onDestroy, so either
     * one makes that argument true.
     */
    private boolean isTvEnd = false;
    /**
     * Set by the slide worker thread just before finish(), so the later onDestroy reports the
     * switch.
     */
    private boolean isSwitchToVideoCall = false;
    private RelativeLayout main_lay;
    private CircleImageView mCircleImageView;
    private TextView mTextView_roomName;
    private Handler mHandler = new Handler();
    private ImageView dot_ig_left;
    private ImageView dot_ig_right;

    public static final String TAG = ReturnHomeActivity.class.getSimpleName();
    /**
     * Log级别定义
     */
    /*unknown log level*/
    public static final int NELP_LOG_UNKNOWN = 0;
    /*default log level*/
    public static final int NELP_LOG_DEFAULT = 1;
    /*verbose log level*/
    public static final int NELP_LOG_VERBOSE = 2;
    /*debug log level*/
    public static final int NELP_LOG_DEBUG = 3;
    /*info log level*/
    public static final int NELP_LOG_INFO = 4;
    /*warn log level*/
    public static final int NELP_LOG_WARN = 5;
    /*error log level*/
    public static final int NELP_LOG_ERROR = 6;
    /*fatal log level*/
    public static final int NELP_LOG_FATAL = 7;
    /*silent log level*/
    public static final int NELP_LOG_SILENT = 8;

    /*播放器日志级别*/
    private int mLogLevel = 2;

    /*Context.RECEIVER_NOT_EXPORTED*/
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When permissions are missing this starts an asynchronous request and returns false;
        // onRequestPermissionsResult sets the flag later.
        bPermission = checkPublishPermission();
        setContentView(R.layout.activity_returnhome);

        // Only broadcasts with this exact action reach LiveReceiver, which switches the stream
        // URL.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("liveAction");
        mLiveReceiver = new LiveReceiver();
        //注册广播
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(mLiveReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            // Below 33 the sender must hold the app's signature permission, so only this app's
            // broadcasts reach it.
            this.registerReceiver(mLiveReceiver, intentFilter, getPackageName() + ".permission.LIVE_ACTION", null);
        }

        // Must run before initView, which reads mUser, and before initVideoView, which plays
        // mVideoPath.
        getExtras();
        initView();
        initUnLockView();

        // Both types are fixed here, so the branches below always pick hardware decoding and
        // initVideoView picks the livestream buffer strategy.
        mMediaType = "livestream";
        mDecodeType = "hardware";

        Log.i(TAG, "playType = " + mMediaType);
        Log.i(TAG, "decodeType = " + mDecodeType);
        Log.i(TAG, "videoPath = " + mVideoPath);

        if (mMediaType.equals("localaudio")) {
            mDecodeType = "software";
        }
        if (mDecodeType.equals("hardware")) {
            mHardware = true;
        } else if (mDecodeType.equals("software")) {
            mHardware = false;
        }

        mUri = Uri.parse(mVideoPath);
        if (mUri != null) {
            List<String> pathSeg = mUri.getPathSegments();
            String name = pathSeg == null || pathSeg.isEmpty() ? "play back" : pathSeg.get(pathSeg.size() - 1);
            setFileName("回家看看");
        }

        initVideoView();
        // Registered once the views exist: a sticky live-on the TV sent before this screen opened
        // is delivered here at once.
        EventBus.getDefault().register(this);
        // The back text finishes the screen through mOnClickEvent, which first sets mBackPressed.
        mLinearLayout_PlayBack.setOnClickListener(mOnClickEvent);

        // Shows a hint and asks again for whatever is still missing; the result only arrives later
        // through onRequestPermissionsResult.
        if (!bPermission) {
            Toast.makeText(getApplication(), "请先允许app所需要的权限", Toast.LENGTH_LONG).show();
            bPermission = checkPublishPermission();
        }
    }

    /**
     * Configures the player and starts it at once; the live-on event calls start() again once the
     * TV reports the stream is up.
     */
    private void initVideoView() {
        // A livestream uses buffer strategy 1 and any other media type uses 3.
        if (mMediaType.equals("livestream")) {
            mVideoView.setBufferStrategy(1);
        } else {
            mVideoView.setBufferStrategy(3);
        }
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setBufferingIndicator(mBuffer);
        mVideoView.setFirstVideoArrived(mProgressBar);

        mVideoView.setMediaType(mMediaType);
        mVideoView.setHardwareDecoder(mHardware);
        mVideoView.setEnableBackgroundPlay(mEnableBackgroundPlay);

        // The path comes from the "pullUrl" extra; it is set again on every resume and replaced
        // when LiveReceiver switches the URL.
        mVideoView.setVideoPath(mVideoPath);
        Log.i("TAG", "hhy--->videoPath-->" + mVideoPath);

        mVideoView.setLogLevel(mLogLevel);

        mVideoView.requestFocus();
        mVideoView.start();
    }

    /**
     * On unlock, the work runs on a new thread so the one-second sleep does not block the UI, and
     * every view change is posted back with runOnUiThread.
     */
    private void initUnLockView() {

        CustomSlideToUnlockView.CallBack callBack = new CustomSlideToUnlockView.CallBack() {
            @Override
            public void onSlide(int process) {
            }

            @Override
            public void onUnlocked() {

                Log.i(TAG, "滑动结束");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Read on the worker thread at the moment of unlock: without a live stream
                        // the slider is reset with an error toast instead of sending the switch.
                        if (isCanIntent) {
                            SystemClock.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dot_ig_left.setImageResource(R.drawable.dot_gray);
                                }
                            });
                            //发送指令给tv端切至视频通话
                            LibMain.getInstance().getSendXmppMsgListener().sendSwitchVideoCall(list_Jid);
                            // Must be set before finish() so onDestroy passes true to deleteRoom.
                            isSwitchToVideoCall = true;
                            finish();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ReturnHomeActivity.this, "查看失败，请重试", Toast.LENGTH_SHORT).show();
                                    mCustomSlideToUnlockView.resetView();
                                }
                            });
                        }
                    }
                }).start();
            }
        };
        mCustomSlideToUnlockView.setmCallBack(callBack);
    }

    /**
     * Collects the launch parameters; all fields it sets stay at their defaults when the matching
     * extra is absent.
     */
    private void getExtras() {
        Intent intent = this.getIntent();
        String action = intent.getAction();
        String getBean;
        // A VIEW intent's data string is stored here, but the "pullUrl" extra read next replaces
        // it, and that extra is null when absent.
        if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
            mVideoPath = intent.getDataString();
            Log.i(TAG, "videoPath = " + mVideoPath);
        }

        mVideoPath = intent.getStringExtra("pullUrl");
        Log.i(TAG, "videoPath = " + mVideoPath);

        String callType = intent.getStringExtra("live");

        // Gson returns null for a null JSON string, so mLiveBean is null without a "live" extra.
        mLiveBean = new Gson().fromJson(callType, LiveBean.class);

        getBean = intent.getStringExtra("user");
        // The heartbeat, switch and live-request messages are all addressed to the "tvJid" list;
        // without it the list stays empty and nothing is sent.
        list_Jid = intent.hasExtra("tvJid") ? intent.getStringArrayListExtra("tvJid") : list_Jid;

        if (!list_Jid.isEmpty()) {
            Log.i(TAG, "Tvjid: " + list_Jid.get(0));
        }

        // An empty or missing "user" extra leaves mUser null, and initView then skips the owner
        // header.
        if (!TextUtils.isEmpty(getBean)) {
            mUser = new Gson().fromJson(getBean, User.class);
            Log.i(TAG, "user :" + mUser.toString());
        }
    }

    /**
     * Looks up the views, fills in the owner header and wires the retry text; it relies on
     * getExtras having run first.
     */
    private void initView() {
        main_lay = (RelativeLayout) findViewById(R.id.main_lay);
        main_lay.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        dot_ig_left = (ImageView) findViewById(R.id.dot_left);
        dot_ig_right = (ImageView) findViewById(R.id.dot_right);
        mCustomSlideToUnlockView = (CustomSlideToUnlockView) findViewById(R.id.slideview);
        mTextView_retry = (TextView) findViewById(R.id.retry_tv);
        mLinearLayout_PlayBack = (TextView) findViewById(R.id.back_tv);
        mBuffer = findViewById(R.id.buffering_prompt);
        mFileName = (TextView) findViewById(R.id.middle_text);
        mProgressBar = (ProgressBar) findViewById(R.id.wating_progress);
        mVideoView = (NEVideoView) findViewById(R.id.video_view);

        // The room-name and avatar views are looked up only here, so they stay null when no user
        // was passed.
        if (mUser != null) {
            mTextView_roomName = (TextView) findViewById(R.id.gohome_roomname);
            mCircleImageView = (CircleImageView) findViewById(R.id.gohome_avater);
            mTextView_roomName.setText(mUser.getDisplayName() + "的家");
            String url_avater = mUser.getProfilePicture();
            Log.i(TAG, "url_avater:" + url_avater);
            // An empty avatar URL shows the default icon; otherwise Glide loads it with the same
            // icon as placeholder and on error.
            if (TextUtils.isEmpty(url_avater)) {
                mCircleImageView.setImageResource(R.drawable.ic_nemo_online);
            } else {
                Glide.with(this)
                        .load(url_avater)
                        .placeholder(R.drawable.ic_nemo_online)
                        .error(R.drawable.ic_nemo_online)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                Drawable bitmapDrawable = resource.getCurrent();
                                mCircleImageView.setImageDrawable(bitmapDrawable);
                            }
                        });
            }

        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Retry returns to the loading state and asks LiveMain to delete the room with a first
        // argument of true; a later live-on event hides the retry text again.
        mTextView_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "retry_live");
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView_retry.setVisibility(View.GONE);
                //重试
                LiveMain.getInstance().deleteRoom(true, false);
            }
        });
    }

    /**
     * Below API 23 this returns true without checking. From 23 on it gathers whichever of storage,
     * camera and phone-state permissions are not granted, requests them in one call and returns
     * false, or returns true if none is missing.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> missPermissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                missPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                missPermissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                missPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (missPermissions.size() != 0) {
                ActivityCompat.requestPermissions(
                        this,
                        missPermissions.toArray(new String[missPermissions.size()]),
                        WRITE_PERMISSION_REQ_CODE
                );
                return false;
            }
        }
        return true;
    }

    /**
     * For request code 100, any single denial returns early and leaves bPermission unchanged; an
     * empty result array passes the loop and sets it true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_PERMISSION_REQ_CODE:
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED)
                        return;
                }
                bPermission = true;
                break;
            default:
                break;
        }
    }

    /**
     * Timer and task for the outgoing heartbeat; both are null whenever it is stopped.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * Cancels any running heartbeat first so repeated live-on events never leave two timers
     * sending; the first send comes 10 s after the start, then every 10 s.
     */
    private void startHeartBeat() {
        closeHeartBeat();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // With an empty JID list the task still runs every 10 s but sends nothing.
                if (!list_Jid.isEmpty() && list_Jid.size() > 0) {
                    Log.i(TAG, "发送心跳信息");
                    LibMain.getInstance().getSendXmppMsgListener().sendHeartBeat(list_Jid);
                }
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 10 * 1000, 10 * 1000);
    }

    /**
     * Also clears the global heartbeat flag and curAutoTime; each reference is nulled after
     * cancel, so repeated calls do nothing more.
     */
    private void closeHeartBeat() {
        Log.i(TAG, "关闭发送心跳信息");
        GlobalData.getInstance().getCallBean().isHeartBeat = false;
        curAutoTime = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Starts the watchdog: every 10 s after a 10 s delay it checks the time since the last
     * heartbeat and ends the session once that exceeds 30 s.
     */
    private void checkRomoteLiveState() {
        Log.i(TAG, "心跳计时开始,正在检测是否结束直播");
        closeCheckRemoteTimer();
        mCheckTimerTask = new TimerTask() {
            @Override
            public void run() {
                //检查视频状态(超过30秒没有收到心跳信息，则TV端直播结束)
                curTime = Calendar.getInstance().getTimeInMillis();
                Log.i(TAG, "checkRomoteLiveState :" + curTime);
                // Integer division floors to whole seconds: a gap of 30.9 s gives 30 and passes,
                // 31.0 s gives 31 and ends. With checks 10 s apart, the end is detected between
                // about 31 and 41 s after the last heartbeat.
                long curSpanTime = (curTime - heartBeatTime) / 1000;
                if (curSpanTime > 30) {
                    Log.i(TAG, "心跳信息超时，对端直播结束");
                    // Cancelling here stops this task's own timer; the current run still finishes
                    // and posts the dialog below.
                    closeCheckRemoteTimer();
                    closeHeartBeat();

                    // Dialogs must be built on the UI thread. The dialog has no cancel button and
                    // ignores outside touches, so only OK dismisses it, and OK finishes the
                    // screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "VideoView GONE");
                            isCanIntent = false;
                            try {
                                final GeneralTipDialog generalTipDialog = new GeneralTipDialog(ReturnHomeActivity.this);
                                generalTipDialog.setCanceledOnTouchOutside(false);
                                generalTipDialog.disableCancelButton(true);
                                generalTipDialog.setDialogTip(getString(R.string.endlivetip));
                                generalTipDialog.setDialogTitle("提示");
                                generalTipDialog.setOnPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        generalTipDialog.dismiss();
                                        ReturnHomeActivity.this.finish();
                                    }
                                });
                                generalTipDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        };
        mCheckTimer = new Timer();
        mCheckTimer.schedule(mCheckTimerTask, 10 * 1000, 10 * 1000);
    }

    /**
     * Stops the watchdog and resets curTime; each reference is nulled after cancel, so repeated
     * calls are harmless.
     */
    private void closeCheckRemoteTimer() {
        Log.i(TAG, "关闭接收心跳检测");
        curTime = 0;
        if (mCheckTimer != null) {
            mCheckTimer.cancel();
            mCheckTimer = null;
        }
        if (mCheckTimerTask != null) {
            mCheckTimerTask.cancel();
            mCheckTimerTask = null;
        }
    }

    /**
     * Stores the title and applies it only if the title view was found.
     */
    public void setFileName(String title) {
        mTitle = title;
        if (mFileName != null) {
            mFileName.setText(mTitle);
            mFileName.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        // Set before finish() so onStop skips the background-play branch.
        mBackPressed = true;
        finish();
        super.onBackPressed();
    }

    View.OnClickListener mOnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_tv) {
                Log.i(TAG, "player_exit");
                mBackPressed = true;
                ReturnHomeActivity.this.finish();
            }
        }
    };

    @Override
    protected void onStop() {
        Log.i(TAG, "NEVideoPlayerActivity onStop");
        super.onStop();
        // Only a stop without the back action reaches here, such as leaving the app while the
        // screen stays open.
        if (!mBackPressed) {
            // If the view reports background play off, background playback is stopped; otherwise
            // the view is told it is entering the background.
            if (!mVideoView.isBackgroundPlayEnabled()) {
                mVideoView.stopBackgroundPlay();
            } else {
                mVideoView.enterBackground();
            }
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "NEVideoPlayerActivity onPause");
        super.onPause();
    }


    /**
     * When the media controller appears, shows the toolbar and forces a relayout and redraw of it
     * and the video.
     */
    NEMediaController.OnShownListener mOnShowListener = new NEMediaController.OnShownListener() {
        @Override
        public void onShown() {
            mPlayToolbar.setVisibility(View.VISIBLE);
            mPlayToolbar.requestLayout();
            mVideoView.invalidate();
            mPlayToolbar.postInvalidate();
        }
    };


    NEMediaController.OnHiddenListener mOnHiddenListener = new NEMediaController.OnHiddenListener() {
        @Override
        public void onHidden() {
            mPlayToolbar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Switches to the retry state like resetErrState, but stops only the outgoing heartbeat; the
     * watchdog keeps running and can still raise the end dialog.
     */
    NELivePlayer.OnErrorListener mOnErrorListener = new NELivePlayer.OnErrorListener() {
        @Override
        public boolean onError(NELivePlayer mp, int i, int i1) {
            Log.i(TAG, "live err:i:" + i + ",il :" + i1);
            mProgressBar.setVisibility(View.GONE);
            mTextView_retry.setVisibility(View.VISIBLE);
            mTextView_retry.setText("查看失败，请重试");
            dot_ig_right.setImageResource(R.drawable.dot_gray);
            closeHeartBeat();
            return true;
        }
    };


    /**
     * Sticky, so a live event posted before registration in onCreate is still delivered on the
     * main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LiveEvent event) {
        if (event == null) {
            Log.i(TAG, "callBackEvent interrupt, message is empty!");
            return;
        }
        // strMsg must hold an integer: a null or non-numeric value makes parseInt throw before the
        // sticky event is removed.
        int strMsg = Integer.parseInt(event.strMsg);
        Log.i(TAG, "LiveEvent:" + event.toString());
        // Only event type 61 is acted on; other types fall through to removing the sticky event.
        switch (event.evenType) {
            case 61:

                switch (strMsg) {
                    case 0: //Live on
                        if (mTextView_retry!=null)
                        mTextView_retry.setVisibility(View.GONE);

                        if (dot_ig_right!=null)
                        dot_ig_right.setImageResource(R.drawable.dot_green);
                        isCanIntent = true;
                        // heartBeatTime is reset before the watchdog starts, so its first check
                        // measures from live-on and not from screen creation.
                        heartBeatTime = Calendar.getInstance().getTimeInMillis();
                        startHeartBeat();
                        checkRomoteLiveState();
                        mVideoView.start();
                        break;
                    // Messages 1 and -1 leave the slide enabled but show the retry state and stop
                    // both timers; message 2 does the same and also disables the slide.
                    case 1:
                        isCanIntent = true;
                        resetErrState();
                        break;
                    case 2:
                        isCanIntent = false;
                        resetErrState();
                        break;
                    case -1:
                        isCanIntent = true;
                        resetErrState();
                        break;
                    case 3: //心跳
                        // Only refreshes the timestamp that the watchdog reads; a missing message
                        // 3 for over 30 s ends the session.
                        heartBeatTime = Calendar.getInstance().getTimeInMillis();
                        Log.i(TAG, "heartBeatTime :" + heartBeatTime);
                        break;
                }
                break;
        }
        // Removing the sticky copy keeps it from being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(LiveEvent.class);
    }

    /**
     * Not sticky, so only an end event posted while this screen is registered is handled, and only
     * type 64.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveEventEnd event) {
        if (event == null) {
            Log.i(TAG, "callBackEvent interrupt, message is empty!");
            return;
        }
        switch (event.evenType) {
            case 64:
                //Live.end
                Log.i(TAG, "收到Live主动挂断信息");
                closeCheckRemoteTimer();
                closeHeartBeat();
                isCanIntent = false;
                // Marks that the TV ended the session, so onDestroy passes true to deleteRoom.
                isTvEnd = true;
                try {
                    final GeneralTipDialog generalTipDialog = new GeneralTipDialog(ReturnHomeActivity.this);
                    generalTipDialog.setCanceledOnTouchOutside(false);
                    generalTipDialog.disableCancelButton(true);
                    generalTipDialog.setDialogTip(getString(R.string.endlivetip));
                    generalTipDialog.setDialogTitle("提示");
                    generalTipDialog.setOnPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            generalTipDialog.dismiss();
                            ReturnHomeActivity.this.finish();
                        }
                    });
                    generalTipDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    /**
     * Shared by messages 1, 2 and -1: hides the progress, shows the retry text, greys the right
     * dot and stops both timers.
     */
    private void resetErrState() {
        mProgressBar.setVisibility(View.GONE);
        mTextView_retry.setVisibility(View.VISIBLE);
        mTextView_retry.setText("查看失败，请重试");
        dot_ig_right.setImageResource(R.drawable.dot_gray);
        closeHeartBeat();
        closeCheckRemoteTimer();
    }


    @Override
    protected void onStart() {
        Log.i(TAG, "NEVideoPlayerActivity onStart");
        super.onStart();
    }

    /**
     * With hardware decoding the path is set again on every resume, including the first one after
     * onCreate; the else branch only resumes playback when background play is off and the view is
     * not paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "NEVideoPlayerActivity onResume");
        if (mHardware) {
            mVideoView.setVideoPath(mVideoPath);
        } else if (!mEnableBackgroundPlay && !mVideoView.isPaused()) {
            Log.i(TAG, "锁屏打开后恢复播放");
            mVideoView.start();
        }
    }

    @Override
    protected void onRestart() {
        Log.i(TAG, "NEVideoPlayerActivity onRestart");
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // Both timers are stopped before the player is released, so their tasks cannot post
        // dialogs against a closing screen.
        super.onDestroy();
        closeHeartBeat();
        closeCheckRemoteTimer();
        Log.i(TAG, "NEVideoPlayerActivity onDestroy");
        mVideoView.release();
        // The second argument is true when the TV ended the live or the user switched to a video
        // call; both operands are always evaluated, which does not change the result.
        LiveMain.getInstance().deleteRoom(false, isTvEnd | isSwitchToVideoCall);
        // Each unregister sits in its own try so an IllegalArgumentException from one does not
        // skip the rest of the cleanup.
        try {
            EventBus.getDefault().unregister(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            //解注册广播
            this.unregisterReceiver(mLiveReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Resets the global call state to 0 as the last cleanup step.
        GlobalData.getInstance().setCallState(0);
    }

    /**
     * Handles a request to change the stream: it forwards it to the TVs and points the player at
     * the new address.
     */
    private class LiveReceiver extends BroadcastReceiver {
        /**
         * 广播接收器
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("liveAction")) {
                    Log.i(TAG, "收到了");
                    String event = intent.getStringExtra("LiveEvent");
                    Log.i(TAG, "event :" + event);
                    // An empty or missing "LiveEvent" extra is ignored. Otherwise the JSON is
                    // parsed into a LiveBean, sent to every TV JID, and its pull URL becomes
                    // mVideoPath, so later resumes reload the new address.
                    if (!TextUtils.isEmpty(event)) {
                        LiveBean bean = new Gson().fromJson(event, LiveBean.class);
                        //发送消息通知切换地址
                        LibMain.getInstance().getSendXmppMsgListener().sendLiveRequest(list_Jid, bean);
                        //更新本地状态
                        mVideoPath = bean.getPullUrl();
                        Log.i(TAG, "切换地址：" + mVideoPath);
                        mVideoView.switchLiveUrl(mVideoPath);
                    }
                }
            }
        }
    }
}
