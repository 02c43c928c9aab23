/*
 * Shows a full-screen incoming video call screen above the lock screen, rings or vibrates
 * according to the ringer mode, and lets the user answer or reject. The call details arrive as a
 * JSON string in the launching intent and are parsed into a CallBean. Answering checks audio
 * permission, then camera permission, then Wi-Fi, and hands the bean to a call activity chosen by
 * LibMain's sdkType. A one-second Timer polls the call state shared through GlobalData: it closes
 * the screen when that state is 0 or 3 and rejects the call after 60 ticks. While the screen is
 * paused, a notification keyed by the room id stands in for it.
 */
package com.galtetia.bj.calllib.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galtetia.bj.event.bus.EventBusManager;
import com.galtetia.bj.calllib.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.galtetia.bj.calllib.blinkactivity.BlinkCallActivity;
import com.galtetia.bj.calllib.common.CallNotifyHandle;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.common.MusicPlayer;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.EventMsg;
import com.galtetia.bj.calllib.dialog.GeneralTipDialog;
import com.galtetia.bj.calllib.utils.PermissionUtils;
import com.galtetia.bj.calllib.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomingCallActivity extends Activity implements View.OnClickListener {
    private final String TAG = IncomingCallActivity.class.getSimpleName();
    private CircleImageView mUserIconCiv;
    private TextView mNickNameTv;
    private TextView mRequestTypeTv;
    private ImageView mVedioAnswerIv;
    private ImageView mCallRejectIv;
    private ProgressBar mWatingProgress = null;
    private LinearLayout mIncomingLay = null;
    private LinearLayout mWatingLay = null;
    private Vibrator vibrator;
    /**
     * Set to true just before callMeeting runs on either answer path.
     */
    private boolean isBeAccepted = false;
    private ArrayList<String> roomIdList = new ArrayList<>();
    private CallBean callBean = null;
    private AlertDialog.Builder builder;
    private String roomId;
    private Handler mHandler = new Handler();

    private Timer mAutoCancelTimer = null;
    private TimerTask mAutoCancelTimerTask = null;
    /**
     * Counts one-second ticks of the auto-cancel task. It is written on the Timer thread and reset
     * to 0 when the 60-tick limit fires.
     */
    private int curAutoCancelTimes = 0;
    /**
     * Set only by the timeout path; the reject branch of onClick turns it into reason 1, and any
     * other rejection gets reason 2.
     */
    private boolean bAutoCanceled = false;
    /**
     * Desk clock alarm broadcasts the receiver listens for; only the alert action leads to a
     * rejection.
     */
    public static final String ALARM_ALERT_ACTION="com.android.deskclock.ALARM_ALERT";
    public static final String ALARM_DONE_ACTION="com.android.deskclock.ALARM_DONE";
    private AlarmReceiver mAlarmReceiver;
    private IntentFilter alarmIntentFilter;

    private String caller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置锁屏后继续显示页面，点亮屏幕并保持常亮
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        window.setAttributes(params);
        setContentView(R.layout.activity_incoming);
        // Registered here and unregistered in onDestroy, so onEvent only receives messages while
        // this screen exists.
        EventBusManager.getInstance().register(this);

        //注册闹钟广播监听,闹钟响起时拒绝来电
        reigisterBroadcastReceiver();

        // finish() only schedules the close, so the rest of onCreate still runs, and onDestroy
        // later cancels the timer and unregisters the bus and receiver.
        if(GlobalData.getInstance().getCallState() == 0
                || GlobalData.getInstance().getCallState() == 3){
            Log.i(TAG,"dev------finish");
            finish();
        }

        //解析来电信息
        Intent meetingIntent = getIntent();
        if (meetingIntent != null)
        {
            // Gson returns null for a null string, so a missing extra leaves callBean null; the
            // display block, callMeeting and showIncomingNotify all check for that.
            String strCallbean = meetingIntent.getStringExtra("intent_meeting");
            Log.i(TAG, "onCreate strCallbean:" + strCallbean);
            Gson gson = new Gson();
            callBean = gson.fromJson(strCallbean, CallBean.class);
        }
        // Must run before the display block below, which writes into the bound views.
        initView();

        if (callBean != null) {
            // Falls back to the phone number when the nickname is null or empty.
            if (!TextUtils.isEmpty(callBean.nickName)) {
                mNickNameTv.setText(callBean.nickName);
            } else {
                mNickNameTv.setText(callBean.phoneNum);
            }

            if (mUserIconCiv != null) {
                Log.i(TAG, "dev----avatarUrl--> " + callBean.avatarUrl);
            }

            // The same drawable is shown while loading and when the avatar URL fails or is null.
            Glide.with(IncomingCallActivity.this).load(callBean.avatarUrl).placeholder(R.drawable.ic_nemo_online)
                    .error(R.drawable.ic_nemo_online).into(mUserIconCiv);

        }

        // Started last; with a delay of 0 the first tick runs at once and sets the counter to 1.
        _startAutoTimeTask();

    }

    /**
     * Binds the layout views and routes the answer and reject buttons to onClick.
     */
    private void initView() {
        mUserIconCiv = findViewById(R.id.user_icon_civ);
        mNickNameTv = findViewById(R.id.nickname_tv);
        mVedioAnswerIv = findViewById(R.id.video_answer_iv);
        mVedioAnswerIv.setOnClickListener(this);
        mCallRejectIv = findViewById(R.id.call_reject_iv);
        mCallRejectIv.setOnClickListener(this);
        mRequestTypeTv = findViewById(R.id.request_type_tv);
        mWatingProgress = findViewById(R.id.wating_progress);
        mIncomingLay = findViewById(R.id.incoming_lay);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Answer path, in order: push id, audio permission (request 102), camera permission
        // (request 101), Wi-Fi check. When a check returns false the handler stops here, and
        // onRequestPermissionsResult re-runs this branch through performClick once the permission
        // is granted.
        if (id == R.id.video_answer_iv) {
            if (LibMain.getInstance().getSendXmppMsgListener() != null){
                LibMain.getInstance().getSendXmppMsgListener().getPushId();
            }

            if (!PermissionUtils.showPermissionWithCheck(IncomingCallActivity.this, Manifest.permission.RECORD_AUDIO,
                    102, getString(R.string.zalritix_need_record))) {
                return;
            }
            if (!PermissionUtils.showPermissionWithCheck(IncomingCallActivity.this,
                    Manifest.permission.CAMERA, 101, getString(R.string.zalritix_need_camera))) {
                return;
            }

            // Off Wi-Fi, the positive button answers anyway, while the negative button only
            // dismisses the dialog and leaves the call ringing with the timer still counting.
            if(!SystemUtils.getInstance().isWifi()) {
                final GeneralTipDialog mDialog = new GeneralTipDialog(IncomingCallActivity.this);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setDialogTitle(getString(R.string.zalritix_tip));
                mDialog.setDialogTip(getString(R.string.zalritix_is_no_wifi_tips));
                mDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isBeAccepted = true;
                        callMeeting();
                    }
                });
                mDialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
                return;
            }
            isBeAccepted = true;
            callMeeting();
        }
        else if (id == R.id.call_reject_iv) {
            if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                // The reason is written to GlobalData's bean rather than the local callBean, and
                // only when a listener exists; the state reset and finish below happen either way.
                GlobalData.getInstance().getCallBean().reason = bAutoCanceled ? 1 : 2;
                LibMain.getInstance().getSendXmppMsgListener().remoteRefuse();
                LibMain.getInstance().getSendXmppMsgListener().getPushId();
            }
            // State 0 is also what the timer task and the event handler treat as idle.
            GlobalData.getInstance().setCallState(0);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ringing starts on each resume and stops in onPause, so it sounds only while the screen
        // is in front; the notification is cleared here and shown again on pause.
        startPlay();
        showIncomingNotify(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.getInstance().stopPlayer();
        if (null != vibrator) {
            vibrator.cancel();
        }
        showIncomingNotify(true);
    }

    /**
     * Silent mode does nothing. Vibrate mode repeats a pattern of 1500 ms off and 500 ms on from
     * index 0. Normal mode starts the ringtone and vibrates as well only when the ringer vibrate
     * setting is on.
     */
    private void startPlay() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int vibrateSetting = 0;
        if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                if(vibrator== null) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                vibrator.vibrate(new long[]{1500, 500}, 0);

            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                am.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
                vibrateSetting = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
                if (vibrateSetting == AudioManager.VIBRATE_SETTING_OFF) {
                    //不做处理
                } else if (vibrateSetting == AudioManager.VIBRATE_SETTING_ONLY_SILENT) {
                    //不做处理
                } else if (vibrateSetting == AudioManager.VIBRATE_SETTING_ON) {
                    // Vibration starts in this branch only when the vibrator has not been obtained
                    // yet, that is, the first time the branch runs for this activity.
                    if(vibrator == null) {
                        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(new long[]{1500, 500}, 0);
                    }
                }
                MusicPlayer.getInstance().startPlayer(IncomingCallActivity.this, 0);
            }
        }
    }



    @Override
    protected void onDestroy() {
        // Releases everything set up in onCreate and onResume: vibration, notification, timer, bus
        // registration and alarm receiver.
        super.onDestroy();
        if (null != vibrator) {
            vibrator.cancel();
        }
        showIncomingNotify(false);
        _cancleAutoTimeTask();
        EventBusManager.getInstance().unregister(this);

        if(mAlarmReceiver != null)
            unregisterReceiver(mAlarmReceiver);
    }

    /**
     * Returning true for the first back press consumes it, so back does not close the screen.
     * Other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    result = true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                int ori = android.media.AudioManager.ADJUST_LOWER;
                int flag = android.media.AudioManager.FLAG_SHOW_UI;
                // Stream 3 is AudioManager.STREAM_MUSIC; it is adjusted with the volume panel
                // shown.
                am.adjustStreamVolume(3, ori, flag);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // In vibrate mode with nothing playing, volume up swaps vibration for the ringtone
                // instead of changing the volume.
                if (MusicPlayer.getInstance().isPlaying()
                        || am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                    int up = android.media.AudioManager.ADJUST_RAISE;
                    int sound = android.media.AudioManager.FLAG_SHOW_UI;
                    am.adjustStreamVolume(3, up, sound);
                } else {
                    if (null != vibrator) {
                        vibrator.cancel();
                    }
                    MusicPlayer.getInstance().startPlayer(IncomingCallActivity.this, 0);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty results; nothing is done then, and the call keeps
        // ringing.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            // A denied camera permission still answers the call through callMeeting and shows a
            // toast.
            case 101:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mVedioAnswerIv.performClick();
                } else { // 拒绝权限申请
                    callMeeting();
                    Toast.makeText(this, "未开启视频权限,请到设置里权限管理中开启!", Toast.LENGTH_SHORT).show();
                }
                break;
            // A denied audio permission rejects the call through the same path as the reject
            // button.
            case 102:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mVedioAnswerIv.performClick();
                } else {
                    mCallRejectIv.performClick();
                    Toast.makeText(this, "未开启音频权限,请到设置里权限管理中开启!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 弹出提示dialog
     */
    private void showTipsDialog(String tip) {
        GeneralTipDialog dialog = new GeneralTipDialog(IncomingCallActivity.this);
        dialog.setDialogTitle(getString(R.string.zalritix_tip));
        dialog.setDialogTip(tip);
        dialog.disableOptBtn(true);
        dialog.show();
    }


    /**
     * Runs on the main thread at priority 100. Type 56 always closes the screen. The
     * remote-cancelled toast appears only while the call state is not 0, so a call already reset
     * to idle closes silently.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {
        if (null == eventMsg) {
            Log.e(TAG, "callBackEvent interrupt, message is empty!");
            return;
        }

        int eventType = eventMsg.evenType;
        String message = eventMsg.strMsg;
        Log.i(TAG, "onEvent eventType:" + eventType + " message:" + message);
        switch (eventType)
        {
            case 56:
                if(GlobalData.getInstance().getCallState() != 0){
                    Toast toast = Toast.makeText(getApplication(),getString(R.string.zalritix_remote_cancelled), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Switches to the waiting view and silences ringtone and vibration; false changes nothing.
     */
    private void acceptedCall(boolean result) {
        if (result) {
            mWatingProgress.setVisibility(View.VISIBLE);
            mVedioAnswerIv.setVisibility(View.GONE);
            mCallRejectIv.setVisibility(View.GONE);
            mRequestTypeTv.setVisibility(View.GONE);
            MusicPlayer.getInstance().stopPlayer();
            if (null != vibrator) {
                vibrator.cancel();
            }
        }
    }

    /**
     * 发起视频会议
     */
    private boolean callMeeting() {
        // Without a bean or meeting this returns false and the screen stays open, still ringing.
        if(callBean!= null && callBean.meeting!= null) {
            acceptedCall(true);
            // sdkType 2 opens BlinkCallActivity with the trimmed meeting number as room id, 1
            // opens OnlyBusinessActivity, 3 only shows a toast; every case then finishes this
            // screen.
            if (LibMain.getInstance().sdkType == 2) {
                Intent intent = new Intent(IncomingCallActivity.this, BlinkCallActivity.class);
                intent.putExtra("blinktalk.io.ROOMID", callBean.meeting.getNumber().trim());
                intent.putExtra("isIncomingCall", true);
                intent.putExtra("callbean", new Gson().toJson(callBean));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (LibMain.getInstance().sdkType == 1) {
                Intent intent = new Intent(IncomingCallActivity.this, OnlyBusinessActivity.class);
                intent.putExtra("isIncomingCall", true);
                intent.putExtra("callbean", new Gson().toJson(callBean));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (LibMain.getInstance().sdkType == 3) {
                Toast.makeText(this, "hua wei sdk", Toast.LENGTH_SHORT).show();
            }

            finish();
            return true;
        }

        return false;
    }

    /**
     * Cancels any earlier timer first, so only one task ever ticks. run() executes on the Timer
     * thread and calls finish() from there, and ticks continue until onDestroy cancels the timer.
     */
    private void _startAutoTimeTask() {
        _cancleAutoTimeTask();
        mAutoCancelTimerTask = new TimerTask() {
            @Override
            public void run() {
                curAutoCancelTimes++;
                if(GlobalData.getInstance().getCallState() == 0
                        ||GlobalData.getInstance().getCallState() == 3){
                    Log.i(TAG,"dev------状态改变IDLE|CALLCE");
                    finish();
                }
                Log.e(TAG, "_startAutoTimeTask isRing curAutoTimes:" + curAutoCancelTimes);
                // With delay 0 and period 1000 ms, tick 1 runs at about 0 s and tick 60 at about
                // 59 s. The rejection is posted to the UI thread because it clicks a view.
                if (curAutoCancelTimes >= 60) {
                    curAutoCancelTimes = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bAutoCanceled = true;
                            mCallRejectIv.performClick();
                        }
                    });

                }
            }
        };

        mAutoCancelTimer = new Timer();
        mAutoCancelTimer.schedule(mAutoCancelTimerTask, 0, 1000);
    }

    /**
     * Posts the toast to the main looper, so it can be called from any thread.
     */
    private void showMsg(String msg) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(IncomingCallActivity.this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
    }

    /**
     * Cancels and clears both timer and task, so it is safe to call repeatedly and before
     * _startAutoTimeTask.
     */
    private void _cancleAutoTimeTask() {
        if (null != mAutoCancelTimer) {
            mAutoCancelTimer.cancel();
            mAutoCancelTimer = null;
        }

        if (null != mAutoCancelTimerTask) {
            mAutoCancelTimerTask.cancel();
            mAutoCancelTimerTask = null;
        }
    }


    /**
     * Registered for the activity's lifetime and unregistered in onDestroy.
     */
    private void reigisterBroadcastReceiver(){
        mAlarmReceiver= new  AlarmReceiver();
        alarmIntentFilter = new IntentFilter();
        alarmIntentFilter.addAction(ALARM_ALERT_ACTION);
        alarmIntentFilter.addAction(ALARM_DONE_ACTION);
        registerReceiver(mAlarmReceiver, alarmIntentFilter);
    }

    class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The done action passes the filter but is ignored. An alert rejects through the same
            // click path as the user, so the reason is 2 unless the timeout already fired.
            if(intent!=null&&intent.getAction().equals(ALARM_ALERT_ACTION)){
                Log.e(TAG,"闹钟响起................");
                mCallRejectIv.performClick();
            }
        }
    }


    /**
     * Show and cancel both use the id derived from roomId, so they stay paired.
     */
    private void showIncomingNotify(boolean isShow){
        if (null == callBean) {
            Log.e(TAG, "showIncomingNotify fail(callBean is null)");
            return;
        }
        final CallNotifyHandle notifyHandle = CallNotifyHandle.getInstance();
        int notifyId = 0;
        try {
            // A null or non-numeric roomId throws NumberFormatException, and the id stays 0. For
            // example, "1024" gives id 1024 and "abc" gives 0.
            notifyId = Integer.parseInt(callBean.roomId);
        } catch (NumberFormatException e) {
        }
        Log.i(TAG, "showIncomingNotify notifyID："+ notifyId + " show:" + isShow);
        if (isShow) {
            notifyHandle.showInComingNotify(this, System.currentTimeMillis(), callBean.nickName, "正在视频通话中，点击继续", notifyId);
        }else{
            notifyHandle.cancelInComingNotify(this, notifyId);
        }
    }
}
