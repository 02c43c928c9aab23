/*
 * Runs one video call screen. It reads the call description from the launching intent and shows a
 * dial screen first. It then sets the engine's video parameters and, on a background thread,
 * fetches a token and joins the channel. Engine callbacks and event-bus messages switch to the
 * video fragment once the call is accepted or joined, add and remove remote video views, and end
 * the activity through callFinish. Flags set from engine callbacks, the timer thread and the main
 * thread decide whether a hangup is reported as hung up or cancelled. For outgoing calls, a
 * one-second timer ends the call after 30 ticks unless it is cancelled first.
 */
package com.galtetia.bj.calllib.blinkactivity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belraren.blink.BlinkEngine;
import com.belraren.blink.BlinkEngineEventHandler;
import com.belraren.blink.engine.binstack.http.BlinkHttpClient;
import com.belraren.blink.engine.binstack.json.module.StatusReportRecv;
import com.belraren.blink.engine.binstack.json.module.StatusReportSend;
import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.context.BlinkContext;
import com.belraren.blink.engine.view.BlinkVideoView;
import com.google.gson.Gson;
import com.galtetia.bj.event.bus.EventBusManager;
import com.galtetia.bj.calllib.R;
import com.galtetia.bj.calllib.activity.DialFragment;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.GlobalDef;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.common.MusicPlayer;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.EventMsg;
import com.galtetia.bj.calllib.data.VidioEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns the call lifecycle: one dial fragment, one lazily added video fragment, the engine handler,
 * a phone-state listener and an auto-cancel timer, all torn down in onDestroy.
 */
public class BlinkCallActivity extends Activity
{
    private static final String TAG = "BlinkCallActivity";

    public static final String EXTRA_SERVER_URL = "blinktalk.io.EXTRA_SERVER_URL";
    /**
     * The only extra key here that onCreate reads; its value becomes channelID for joinChannel.
     */
    public static final String EXTRA_ROOMID = "blinktalk.io.ROOMID";
    public static final String EXTRA_CAMERA = "blinktalk.io.EXTRA_CAMERA";
    public static final String EXTRA_OBSERVER = "blinktalk.io.EXTRA_OBSERVER";

    /**
     * checkPermissions requests every entry not yet granted, all in one request with request code
     * 0.
     */
    private static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.INTERNET",
            "android.permission.CAMERA",
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * Stays null if the intent has no EXTRA_ROOMID, and is passed unchanged to joinChannel.
     */
    private String channelID;
    private DialFragment mDialFragment;
    private BlinkVideoFragment mVideoFragment;

    private String serverURL;
    /**
     * Starts as an empty CallBean and is replaced only when the intent carries a non-empty
     * "callbean" JSON string; the same instance goes to both fragments.
     */
    private CallBean mCallBean = new CallBean();
    private FragmentManager manager = null;
    public boolean mIsIncomingCall = false;
    private Timer mAutoCancelTimer = null;
    private TimerTask mAutoCancelTimerTask = null;

    /**
     * Counts one-second ticks of the auto-cancel timer on the Timer thread; reset to 0 by
     * _cancleAutoTimeTask and when a hangup tick fires.
     */
    private int curAutoCancelTimes = 0;
    /**
     * With the 1000 ms period and a first tick at delay 0, tick 30 arrives about 29 seconds after
     * the timer starts.
     */
    private int AutoHangupTime = 30;

    /**
     * Set by event 51; once true, the timer stops calling keepCalling and only the >=
     * AutoHangupTime branch can end the call.
     */
    private boolean mRemoteRing = false;
    /**
     * Holds the last onJoinComplete result and gates event 53: a hangup is only carried out once
     * this is true.
     */
    private boolean mConnected = false;
    /**
     * Set when any remote user joins, observers included; callFinish uses it to report hangup
     * instead of canceled, and onLeaveComplete uses it to decide on a toast.
     */
    private boolean mShowVideo = false;

    private AppRTCAudioManager audioManager = null;
    /**
     * Cleared only by hangup; while true, onDestroy leaves the channel and closes the audio
     * manager itself.
     */
    private boolean isConnected = true;
    private String[] list_resolution = new String[]{"288x352", "480x640", "720x1280"};
    private String[] list_fps = new String[]{"15", "24", "30"};

    /**
     * Private and never reassigned here, so startCall always registers a normal user and event 52
     * always posts VidioEvent.
     */
    private boolean isObserver = false;
    public static final String RESOLUTION = "RESOLUTION";
    public static final String RESOLUTION_LOW = "288x352";
    public static final String RESOLUTION_MEDIUM = "480x640";
    public static final String RESOLUTION_HIGH = "720x1280";
    public static final String FPS = "FPS";

    /**
     * Created in the field initializer on the main thread; onDestroy nulls it, which ends the
     * event 53 re-post loop.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept so onDestroy can unregister the same listener with LISTEN_NONE.
     */
    private PhoneStateListener mPhoneStateListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters: bus registration, fragments and the engine handler are all in place
        // before startCall can trigger any join callback or event.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // onEvent is registered here and receives messages on the main thread until onDestroy
        // unregisters it.
        EventBusManager.getInstance().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mDialFragment = new DialFragment();
        mVideoFragment = new BlinkVideoFragment();
        manager = getFragmentManager();
        // Only the dial fragment is added now; the video fragment is added on the first accept or
        // join, and shown or hidden after that.
        manager.beginTransaction().add(R.id.content_frame, mDialFragment).commitAllowingStateLoss();

        // The engine handler must be installed before startCall joins the channel, or join and
        // user events would not reach this activity.
        setCallbackListener();

        Intent intent = getIntent();
        String callbeanStr = null;
        if (intent != null) {
            callbeanStr = intent.getStringExtra("callbean");
            if (!TextUtils.isEmpty(callbeanStr)) {
                Gson gson = new Gson();
                mCallBean = gson.fromJson(callbeanStr, CallBean.class);
            }
            mIsIncomingCall = intent.getBooleanExtra("isIncomingCall", false);
            // An incoming call is already ringing on this side, so it signals remote accept and
            // shows the waiting layout instead of starting the auto-cancel timer.
            if (mIsIncomingCall) {
                Log.e(TAG, "isIncomingCall meetingroom:" + mCallBean.meeting.getNumber());
                if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                    LibMain.getInstance().getSendXmppMsgListener().remoteAccept();
                }

                mDialFragment.setWaitingLay(true);
            } else {
                // Outgoing calls start the 30-tick auto-cancel timer; event 52 or a hangup cancels
                // it.
                _startAutoTimeTask();
            }

            channelID = intent.getStringExtra(EXTRA_ROOMID);
            // The token server always comes from GlobalDef; EXTRA_SERVER_URL is not read.
            serverURL = GlobalDef.BLINK_SERVER_URL;

            mDialFragment.setCallBean(mCallBean);
            mVideoFragment.setCallBean(mCallBean);
        }

        // The audio manager is set up first, then the phone listener that mutes on telephone
        // calls, then the engine configuration and join.
        initAudioManager();

        setCallIdel();
        startCall();
    }

    private void setCallbackListener()
    {
        // The engine's call stats (once a second while media flows) go to the talking screen.
        BlinkContext.debugCallbacks = new BlinkContext.BlinkDebugCallbacks()
        {
            @Override
            public void onConnectionStats(final StatusReportSend statusReportSend, final List<StatusReportRecv> statusReportRecvs)
            {
                // Hops to the main thread before touching the fragment's views.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        mVideoFragment.updateDebugInfo(statusReportSend, statusReportRecvs);
                    }
                });
            }
        };
        BlinkEngine.getInstance().setBlinkEngineEventHandler(new BlinkEngineEventHandler()
        {
            @Override
            public void onConnectionStateChanged(BlinkEngine.ConnectionState state)
            {
                Log.i(TAG, "setBlinkEngineEventHandler onConnectionStateChanged");

                // Only DISCONNECTED ends the call; any other state is just logged.
                if (state == BlinkEngine.ConnectionState.DISCONNECTED)
                {
                    callFinish();
                }
            }

            @Override
            public void onJoinComplete(boolean bJoinSuccess)
            {
                Log.i(TAG, "setBlinkEngineEventHandler onJoinComplete");
                mConnected = bJoinSuccess;

                // For an incoming call the join itself counts as the answer: ringing stops, the
                // video fragment is shown and VidioEvent is posted. Outgoing calls wait for event
                // 52 instead.
                if (mIsIncomingCall)
                {
                    if (MusicPlayer.getInstance().isPlaying())
                        MusicPlayer.getInstance().stopPlayer();

                    // isAdded prevents adding the same fragment twice when a join and event 52
                    // both arrive.
                    if (mVideoFragment.isAdded()) {
                        manager.beginTransaction().hide(mDialFragment).show(mVideoFragment).commitAllowingStateLoss();
                    } else {
                        manager.beginTransaction().add(R.id.content_frame, mVideoFragment).hide(mDialFragment).commitAllowingStateLoss();
                    }

                    Log.i(TAG, "setBlinkEngineEventHandler isIncomingCall onJoinComplete");
                    VidioEvent event = new VidioEvent() ;
                    EventBusManager.getInstance().post(event);
                }
            }

            @Override
            public void onUserJoined(String name, BlinkEngine.UserType type, long userID)
            {
                Log.i(TAG, "setBlinkEngineEventHandler onUserJoined:" + name);

                mShowVideo = true;
                // Observers set mShowVideo but get no view; each other user gets a new view bound
                // by name in the engine and kept by name and userID in the fragment.
                if (type != BlinkEngine.UserType.Blink_User_Observer) {
                    BlinkVideoView displayVideoView = BlinkEngine.createVideoView(getApplicationContext());
                    BlinkEngine.getInstance().setRemoteVideoView(displayVideoView, name);
                    mVideoFragment.setVideoView(name, displayVideoView, userID);
                }
            }

            @Override
            public void onUserLeft(String userId)
            {
                Log.i(TAG, "setBlinkEngineEventHandler onUserLeft:" + userId);
                Log.i(TAG, "dbg---BlinkCallActivity---onUserLeft" + userId);
                mVideoFragment.removeVideoView(userId);
            }

            @Override
            public void onLeaveComplete(boolean bQuit)
            {
                Log.i(TAG, "setBlinkEngineEventHandler onLeaveComplete");

                // Call state 3 is set by hangup and 0 by callFinish, so a leave that follows this
                // activity's own ending shows no toast; the toast appears only after a remote user
                // had joined.
                if (mShowVideo
                        && GlobalData.getInstance().getCallState() != 3
                        && GlobalData.getInstance().getCallState() != 0)
                {
                    showMsg("\u6302\u65ad\u901a\u8bdd");
                }

                // Runs on every leave, which reports the end and finishes the activity.
                callFinish();
            }

            @Override
            public void onWhiteBoardURL(String url)
            {
                FinLog.i(TAG, url);
            }

            @Override
            public void updateUserTalkType(String userId, long type)
            {
                Log.i(TAG, "setBlinkEngineEventHandler updateUserTalkType:" + userId + " talkType:" + type);
                if (mVideoFragment != null) {
                    mVideoFragment.updateTalkType(userId, type);
                }
            }

            @Override
            public void onNetworkSentLost(int i)
            {
                Log.i(TAG, "setBlinkEngineEventHandler onNetworkSentLost i:" + i);
            }
        });
    }

    private void initAudioManager()
    {
        // Hardware volume keys then act on the music stream, matching onKeyDown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The state-change callback forwards to onAudioManagerChangedState; the manager is closed
        // by hangup or onDestroy.
        audioManager = AppRTCAudioManager.create(this, new Runnable() {
            @Override
            public void run() {
                onAudioManagerChangedState();
            }
        });

        Log.d(TAG, "Initializing the audio manager...");
        audioManager.init();
    }

    private void onAudioManagerChangedState()
    {
    }

    // Mutes the microphone while a phone call is ringing or active
    private void setCallIdel()
    {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
        PhoneStateListener listener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                super.onCallStateChanged(state, incomingNumber);
                switch (state)
                {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // The engine instance is null-checked because this can fire while the call
                        // is being set up or torn down.
                        if (BlinkEngine.getInstance() != null)
                            BlinkEngine.getInstance().muteMicrophone(false);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (BlinkEngine.getInstance() != null)
                            BlinkEngine.getInstance().muteMicrophone(true);
                        break;
                }
            }
        };
        mPhoneStateListener = listener;
        // The listener is stored before listening starts so onDestroy can always remove it.
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void startCall()
    {
        try
        {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("IS_AUDIO_ONLY", false);
            parameters.put("VIDEO_MIN_RAT", 450);
            parameters.put("VIDEO_MAX_RATE", 600);

            // Resolution and fps are fixed locally, so the chain below always picks
            // BLINK_VIDEO_PROFILE_480P_15f. A pair that matched no branch would leave
            // VIDEO_PROFILE unset.
            String resolution = RESOLUTION_MEDIUM;
            String fps = "15";

            Log.i(TAG , "startCall resolution:"+resolution) ;

            if (RESOLUTION_LOW.equals(resolution))
            {
                if ("15".equals(fps))
                {
                    parameters.put("VIDEO_PROFILE", BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_288P_15f);
                }
                else if ("24".equals(fps))
                {
                    parameters.put("VIDEO_PROFILE", BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_288P_24f);
                }
                else if ("30".equals(fps))
                {
                    parameters.put("VIDEO_PROFILE", BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_288P_30f);
                }
            }
            else if (RESOLUTION_MEDIUM.equals(resolution))
            {
                if ("15".equals(fps))
                {
                    parameters.put("VIDEO_PROFILE", BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_480P_15f);
                }
                else if ("24".equals(fps))
                {
                    parameters.put("VIDEO_PROFILE", BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_480P_24f);
                }
                else if ("30".equals(fps))
                {
                    parameters.put("VIDEO_PROFILE", BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_480P_30f);
                }
            }
            else if (RESOLUTION_HIGH.equals(resolution))
            {
                if ("15".equals(fps))
                {
                    parameters.put("VIDEO_PROFILE", BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_720P_15f);
                }
                else if ("24".equals(fps))
                {
                    parameters.put("VIDEO_PROFILE", BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_720P_24f);
                }
                else if ("30".equals(fps))
                {
                    parameters.put("VIDEO_PROFILE", BlinkEngine.BlinkVideoProfile.BLINK_VIDEO_PROFILE_720P_30f);
                }
            }
            parameters.put("KEY_USER_TYPE", isObserver ? BlinkEngine.UserType.Blink_User_Observer : BlinkEngine.UserType.Blink_User_Normal);

            // Parameters must be set before logonToServer, because the join happens there.
            BlinkEngine.getInstance().setVideoParameters(parameters);

            logonToServer();
        }
        catch (Exception e)
        {
            // Any exception stops the call from starting but leaves the activity open; for an
            // outgoing call the auto-cancel timer still ends it.
            e.printStackTrace();
        }
    }

    private void logonToServer()
    {
        // The token request runs off the main thread because Android forbids network access there;
        // its result is used synchronously on this thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The device id is the uid in the token request and the user name for joinChannel.
                final String deviceId = readDeviceId();

                // Request a token for this device, then join the channel with it
                BlinkHttpClient httpClient = BlinkHttpClient.getInstance();
                String token = httpClient.doPost(serverURL, "uid=" + deviceId + "&appid=YOUR_APP_ID");

                // TextUtils.isEmpty also covers a null token or id; either one aborts with a toast
                // and finish on the main thread, without joining.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId))
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(BlinkCallActivity.this, "\u83b7\u53d6token/deviceID\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
                else
                {
                    Log.e(TAG, "logonToServer deviceId:" + deviceId + " channelID:"+channelID);
                    // The join result comes back asynchronously through onJoinComplete.
                    BlinkEngine.getInstance().joinChannel(deviceId, token, channelID);
                }
            }
        }).start();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Camera capture stops whenever the activity leaves the foreground.
        BlinkEngine.getInstance().stopCapture();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Also runs right after onCreate, so capture starts on first display as well as on return.
        BlinkEngine.getInstance().startCapture();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // After this, no EventMsg reaches this activity, including a delayed event 53 still queued
        // on mHandler.
        EventBusManager.getInstance().unregister(this);

        if (mPhoneStateListener != null)
        {
            TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }

        // Clearing the handler stops onEvent from scheduling more event 53 re-posts.
        mHandler = null;
        // Stops the timer thread so it cannot call callFinish or hangup on a destroyed activity.
        _cancleAutoTimeTask();

        if (MusicPlayer.getInstance().isPlaying())
        {
            MusicPlayer.getInstance().stopPlayer();
        }

        // If hangup already ran, isConnected is false and it has already left the channel and
        // closed audio.
        if (isConnected)
        {
            if (BlinkEngine.getInstance() != null)
            {
                BlinkEngine.getInstance().leaveChannel() ;
            }

            if (mVideoFragment != null && audioManager != null) {
                audioManager.close();
                audioManager = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is only swallowed on its first press (repeat count 0); volume keys and all other
        // keys return false and stay unconsumed.
        boolean consumedEvent = false;
        // Back key is swallowed; volume keys adjust the music stream while the video is shown
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            consumedEvent = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            // The music stream is adjusted only while the video fragment is not hidden, with the
            // system volume UI shown.
            if (!mVideoFragment.isHidden())
            {
                audioManager
                        .adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                consumedEvent = false;
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            if (!mVideoFragment.isHidden())
            {
                audioManager
                        .adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                consumedEvent = false;
            }
        }

        return consumedEvent;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    private void hideSoftKeyboard()
    {
        // Without a focused view there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Delivered on the main thread, so fragment transactions and timer changes here need no thread
     * hop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg message)
    {
        if (message == null)
        {
            Log.e(TAG, "callBackEvent interrupt, message is empty!");
            return;
        }

        Log.i(TAG, "onEvent eventType:" + message.evenType + " message:" + message.strMsg);
        // The accept of an outgoing call: it stops the timer and ringing, swaps to the video
        // fragment and posts VidioEvent.
        if (message.evenType == 52)
        {
            Log.i("BlinkCallActivity", "dbg--EVENTBUS_TYPE_CALLED_ACCEPT");
            _cancleAutoTimeTask();

            if (MusicPlayer.getInstance().isPlaying())
                MusicPlayer.getInstance().stopPlayer();

            if (mVideoFragment.isAdded())
            {
                manager.beginTransaction().hide(mDialFragment).show(mVideoFragment).commitAllowingStateLoss();
            }
            else
            {
                manager.beginTransaction().add(R.id.content_frame, mVideoFragment).hide(mDialFragment).commitAllowingStateLoss();
            }

            if (!isObserver)
            {
                VidioEvent event = new VidioEvent() ;
                EventBusManager.getInstance().post(event);
            }
        }
        else if (message.evenType == 51)
        {
            mRemoteRing = true;
        }
        else if (message.evenType == 53)
        {
            _cancleAutoTimeTask();
            // mConnected is set once the channel is joined. Until then the handler re-posts event
            // 53 every second, so the hangup waits for the join, or for mHandler to be cleared.
            if (mConnected)
            {
                BlinkEngine.getInstance().leaveChannel();
                callFinish();
            }
            else
            {
                if (mHandler != null)
                {
                    // Re-post the hangup event until the call is connected
                    mHandler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            EventMsg msg = new EventMsg(53, "");
                            EventBusManager.getInstance().post(msg);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Cancelling first keeps at most one timer and task alive, and resets the counter to 0.
     */
    private void _startAutoTimeTask() {
        _cancleAutoTimeTask();
        mAutoCancelTimerTask = new TimerTask() {
            @Override
            public void run() {
                curAutoCancelTimes ++;
                Log.e(TAG, "_startAutoTimeTask curAutoTimes:" + curAutoCancelTimes+" mRemoteRing:"+mRemoteRing);
                // keepCalling is sent on every tick, the first at 0 ms, until the remote side
                // rings.
                if (!mRemoteRing) {
                    if (LibMain.getInstance().getInviteCallCallback() != null) {
						LibMain.getInstance().getInviteCallCallback().keepCalling();
                    }
                }
                // This branch needs mRemoteRing to still be false at tick 30. Since AutoHangupTime
                // is also 30, it takes that tick before the >= branch can. It resets the counter,
                // calls callFinish (before hangup() resets the call bean) and hangs up, so the
                // activity closes.
                if (!mRemoteRing && curAutoCancelTimes == 30) {
                    curAutoCancelTimes = 0;
                    // showMsg is needed because this runs on the Timer thread, which cannot show a
                    // toast directly.
                    showMsg("\u60a8\u62e8\u6253\u7684\u7528\u6237\u5fd9\u6216\u4e0d\u5728\u7ebf");
                    callFinish();
                    hangup();
                } else if (curAutoCancelTimes >= AutoHangupTime){
                    curAutoCancelTimes = 0;
                    showMsg("\u60a8\u62e8\u6253\u7684\u7528\u6237\u5fd9\u6216\u4e0d\u5728\u7ebf");
                    callFinish();
                    hangup();
                }
            }
        };
        mAutoCancelTimer = new Timer();
        mAutoCancelTimer.schedule(mAutoCancelTimerTask, 0, 1000);
    }

    /**
     * Can be called when nothing is scheduled; the null checks and resets make repeated calls
     * no-ops.
     */
    private void _cancleAutoTimeTask(){
        curAutoCancelTimes = 0;
        if (mAutoCancelTimer != null) {
            mAutoCancelTimer.cancel();
            mAutoCancelTimer = null;
        }
        if (mAutoCancelTimerTask != null) {
            mAutoCancelTimerTask.cancel();
            mAutoCancelTimerTask = null;
        }
    }

    public void showMsg(final String msg) {
        // Posting to the main looper lets the timer thread and engine callbacks show toasts; the
        // toast is centred.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(BlinkCallActivity.this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private void hangup()
    {
        // Setting state 3 before leaving keeps onLeaveComplete from showing its toast. In the
        // timer path callFinish has already set 0, and this overwrites it.
        GlobalData.getInstance().setCallState(3);

        // Tells onDestroy that the channel is already left and audio already closed.
        isConnected = false;
        BlinkEngine.getInstance().leaveChannel();
        // The audio manager is closed on the main thread, since hangup can be called from the
        // Timer thread.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (audioManager != null)
                {
                    audioManager.close();
                    audioManager = null;
                }
            }
        });

        // Runs last, after the call-end report has been sent, so that report did not use a reset
        // bean.
        GlobalData.getInstance().resetCallBean() ;
    }

    private void callFinish()
    {
        Log.i(TAG, "dbg--BlinkCallActivity--callFinish");
        if (MusicPlayer.getInstance().isPlaying())
        {
            MusicPlayer.getInstance().stopPlayer();
        }

        // State 0 keeps a later onLeaveComplete from showing its toast.
        GlobalData.getInstance().setCallState(0);
        final boolean isCallee = mIsIncomingCall;
        Log.i(TAG, "dbg---mIsIncomingCall-->" + mIsIncomingCall);
        // Incoming calls, or outgoing calls where a remote user joined, report hangup with the
        // callee flag, e.g. an incoming call sends hangup(true). An outgoing call where nobody
        // joined reports canceled.
        if (isCallee || mShowVideo) {
            if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                Log.i(TAG, "dbg--BlinkCallActivity--hangup");
                LibMain.getInstance().getSendXmppMsgListener().hangup(isCallee);
            }
        } else {
            // Outgoing call that never got a video: report it as cancelled
            if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                Log.i(TAG, "dbg-BlinkCallActivity--canceled");
                LibMain.getInstance().getSendXmppMsgListener().canceled();
            }
        }

        // The activity finishes on every path, so onDestroy does the remaining teardown.
        finish();
        return;
    }

    private String readDeviceId()
    {
        String deviceID = "";
        try
        {
            TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
            // Any exception, for example a denied phone-state permission, is printed and the
            // initial empty string is returned; logonToServer then aborts.
            deviceID = tm.getDeviceId();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return deviceID;
    }

    /**
     * Rebuilt on each checkPermissions call to hold only the permissions still missing.
     */
    List<String> unGrantedPermissions = null;
    private void checkPermissions()
    {
        unGrantedPermissions = new ArrayList<>();
        for (String permission:MANDATORY_PERMISSIONS)
        {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            {
                unGrantedPermissions.add(permission);
            }
        }

        // When everything is already granted the call starts at once; otherwise all missing
        // permissions are requested together.
        if (unGrantedPermissions.size() == 0)
        {
            startCall();
        }
        else
        {
            String[] permissions = new String[unGrantedPermissions.size()];
            ActivityCompat.requestPermissions(this, unGrantedPermissions.toArray(permissions), 0);
        }
    }
}
