/*
 * Runs one video call screen. It adds the video fragment, reads a JSON call description from the
 * launching intent, and then goes one of two ways. An incoming call is accepted and dialed at
 * once. An outgoing call starts a one-second timer that gives up at its sixtieth tick. Call SDK
 * callbacks are moved onto the main thread with RxJava and update the shared GlobalData state, the
 * video fragment and EventBus posts of the video list. EventMsg events start, mark ringing on, or
 * end the call, and every ending path goes through callFinish, which notifies the remote side and
 * finishes the activity.
 */
package com.galtetia.bj.calllib.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valvirex.sdk.callbacks.NemoSDK;
import com.valvirex.sdk.callbacks.NemoSDKErrorCode;
import com.valvirex.sdk.callbacks.NemoSDKListener;
import com.valvirex.sdk.callbacks.VideoInfo;
import com.google.gson.Gson;
import com.galtetia.bj.event.bus.EventBusManager;
import com.galtetia.bj.calllib.R;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.GlobalDef;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.common.MusicPlayer;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.EventMsg;
import com.galtetia.bj.calllib.data.VidioEvent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 管理主fragment的生命周期
 */

public class OnlyBusinessActivity extends AppCompatActivity {

    /**
     * Set true in onCreate once the video fragment has been added.
     */
    public boolean showDialFragment = false;
    private static final String TAG = "OnlyBusinessActivity";
    /**
     * Starts as a default-constructed bean and is replaced only when the intent carries a
     * non-empty JSON extra.
     */
    private CallBean mCallBean = new CallBean();
    private FragmentManager manager = null;
    /**
     * Read from the intent. It decides whether onCreate dials at once and which remote message
     * callFinish sends.
     */
    public boolean mIsIncomingCall = false;
    private Timer mAutoCancelTimer = null;
    private TimerTask mAutoCancelTimerTask = null;
    /**
     * Incremented on the Timer thread once per second and reset to 0 when the timer is cancelled
     * or its timeout fires.
     */
    private int curAutoCancelTimes = 0;
    private OnlyVideoFragment mVideoFragment;
    /**
     * Number of video streams in the last onVideoDataSourceChange; the delayed finish message
     * checks it for zero.
     */
    private int videoInfoSize = 0;
    /**
     * Set by event type 51. At the 60th tick it separates the never-rang path from the
     * rang-but-unanswered path.
     */
    private boolean mRemoteRing = false;
    /**
     * True only after CONNECTED and until a later CONNECTING or DISCONNECTED. Event 53 uses it to
     * decide whether the SDK must hang up first.
     */
    private boolean mConnected = false;
    /**
     * Set when event 52 dials. Together with mIsIncomingCall it picks canceled() or hangup() in
     * callFinish.
     */
    private boolean mShowVideo = false;

    private static final int NEED_FINISH_BUSINESSACTIVITY = 110;
    /**
     * Posted with a 30 second delay when the call connects, and handled on the main thread.
     */
    private static final int NEED_FINISH_VIDEOFRAGMENT = 111;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case NEED_FINISH_VIDEOFRAGMENT:
                    // Example: CONNECTED at t=0 posts this for t=30s. If the last video list had 0
                    // entries, the call is hung up and the screen closes. Otherwise the message is
                    // dropped and never re-posted.
                    if (videoInfoSize == 0){
                        Log.i("OnlyBusinessActivity","dev---结束了");
                        hangup();
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_business);

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //1、创建专门用于画视频的fragment
        mVideoFragment = new OnlyVideoFragment();

        //2、管理fragment

        manager = getFragmentManager();

        // commitAllowingStateLoss lets the add proceed even after state has been saved, at the
        // cost of not restoring it.
        manager.beginTransaction().add(R.id.content_frame, mVideoFragment, "videoFragment").commitAllowingStateLoss();

        showDialFragment = true;

        // Shared call state is set to 4 here. Later, callFinish writes 0 and hangup writes 3.
        GlobalData.getInstance().setCallState(4);
        // 添加事件回调监听
        setNemoListener();

        Intent intent = getIntent();
        if (intent != null) {
            String callbeanStr = intent.getStringExtra("callbean");
            if (!TextUtils.isEmpty(callbeanStr)) {
                // The extra is JSON. When it is missing or empty, the default bean is kept and
                // later read for its meeting.
                mCallBean = new Gson().fromJson(callbeanStr, CallBean.class);
            }
            mIsIncomingCall = intent.getBooleanExtra("isIncomingCall", false);
            Log.i(TAG, "dev---mIsIncomingCall-->"+mIsIncomingCall);
            // Incoming calls notify acceptance and dial the meeting now. Outgoing calls wait for
            // event 52 to dial and meanwhile run the auto-cancel timer.
            if (mIsIncomingCall) {
                Log.e(TAG, "isIncomingCall meetingroom:" + mCallBean.meeting.getNumber());
                if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                    LibMain.getInstance().getSendXmppMsgListener().remoteAccept();
                }
                Log.i(TAG, "onCreate XySdkState will set to XYSDK_CALL_STATE_MAKECALLING");
                GlobalData.getInstance().setXySdkCallState(1);
                // 呼叫有两个参数，分别是会议号和密码
                NemoSDK.getInstance().makeCall(mCallBean.meeting.getNumber(),mCallBean.meeting.getPassword());
            } else {
                _startAutoTimeTask();
            }
            // The fragment gets whichever bean is current, parsed or default.
            mVideoFragment.setCallBean(mCallBean);
        }

        // Registered last, so EventMsg handling starts only after the bean and timer are set up.
        EventBusManager.getInstance().register(this);
    }

    /**
     * Replaces the listener on the SDK singleton; onDestroy sets it back to null.
     */
    private void setNemoListener() {
        NemoSDK.getInstance().setNemoSDKListener(new NemoSDKListener() {
            @Override
            public void onContentStateChanged(ContentState contentState) {
                Log.i(TAG,"NemoSDK onContentStateChanged contentState:"+contentState);
                Log.i(TAG, "dev---onContentStateChanged" + contentState);
                // Forwarded on whatever thread the SDK calls from, with no hop to the main thread.
                mVideoFragment.onContentStateChanged(contentState);
            }

            @Override
            public void onNewContentReceive(Bitmap bitmap) {
                Log.i(TAG,"NemoSDK onNewContentReceive bitmap:");
                Log.i(TAG, "dev---onNewContentReceive");
                mVideoFragment.onNewContentReceive(bitmap);
            }

            @Override
            public void onCallFailed(final int i) {
                Log.i(TAG,"NemoSDK onCallFailed i:"+i);
                Log.i(TAG, "dev---onCallFailed");

                // Toasts need the main thread. Error codes other than the four compared are only
                // logged.
                Observable.just(i).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        L.e(TAG, "error code is " + integer);
                        if (NemoSDKErrorCode.WRONG_PASSWORD == integer){
                            Toast.makeText(OnlyBusinessActivity.this,"呼叫失败！",Toast.LENGTH_SHORT).show();
                        }else if (NemoSDKErrorCode.INVALID_PARAM == integer){
                            Toast.makeText(OnlyBusinessActivity.this,"呼叫失败！",Toast.LENGTH_SHORT).show();
                        }else if (NemoSDKErrorCode.NETWORK_UNAVAILABLE == integer){
                            Toast.makeText(OnlyBusinessActivity.this,"网络连接异常！",Toast.LENGTH_SHORT).show();
                        }else if (NemoSDKErrorCode.HOST_ERROR == integer){
                            Toast.makeText(OnlyBusinessActivity.this,"网络连接异常！",Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                Log.i(TAG, "setNemoListener XySdkState will set to XYSDK_CALL_STATE_ERR");
                // These lines run at once on the SDK's thread, without waiting for the toast, so
                // callFinish and finish() are called from there.
                GlobalData.getInstance().setXySdkCallState(4);
                callFinish();
                Log.i(TAG, "dev--------1--------");
            }

            @Override
            public void onCallStateChange(final CallState callState, final Reason reason) {

                Log.i(TAG,"NemoSDK onCallStateChange state:"+callState+" reason:"+reason);
                Log.i(TAG, "dev---onCallStateChange");

                // subscribeOn(immediate) emits on the caller's thread and observeOn moves the
                // switch to the main thread. The switch reads the captured callState, which has
                // the same value as state.
                Observable.just(callState).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CallState>() {
                    @Override
                    public void call(CallState state) {
                        // Only these three states are handled; any other state changes nothing.
                        switch (callState) {
                            case CONNECTING:
                                Log.i(TAG, "onCallStateChanged XySdkState will set to XYSDK_CALL_STATE_CONNECTING");
                                GlobalData.getInstance().setXySdkCallState(2);
                                mConnected = false;
                                break;

                            case CONNECTED:
                                Log.i(TAG, "onCallStateChanged XySdkState will set to XYSDK_CALL_STATE_CONNECTED");
                                GlobalData.getInstance().setXySdkCallState(3);
                                mConnected = true;
                                if (MusicPlayer.getInstance().isPlaying()) {
                                    MusicPlayer.getInstance().stopPlayer();
                                }
                                if (mHandler !=null){
                                    // A later DISCONNECTED does not remove this message; only
                                    // onDestroy does.
                                    mHandler.sendEmptyMessageDelayed(NEED_FINISH_VIDEOFRAGMENT,30*1000);
                                }

                                break;

                            case DISCONNECTED:
                                Log.i(TAG, "onCallStateChanged XySdkState will set to XYSDK_CALL_STATE_DISCONNECTED");
                                GlobalData.getInstance().setXySdkCallState(4);
                                mConnected = false;
                                Reason rr = Reason.CANCEL;
                                // Only a BUSY reason shows a message. Every disconnect still ends
                                // through callFinish.
                                if (reason == Reason.BUSY) {
                                    showMsg("通话正忙");
                                }
                                callFinish();
                                Log.i(TAG,"dev--------2--------");
                                break;
                        }
                    }
                });
            }

            @Override
            public void onVideoDataSourceChange(final List<VideoInfo> videoInfos) {
                Log.i(TAG,"dev---BusinessActivity--onVideoDataSourceChange"+videoInfos.size());
                Log.i(TAG, "NemoSDK onVideoDataSourceChange onVideoDataSourceChange:" + videoInfos.size());
                Observable.just(videoInfos).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<VideoInfo>>() {
                    @Override
                    public void call(List<VideoInfo> list) {
                        // Written on the main thread, the same thread that reads it when the
                        // delayed finish message is handled.
                        videoInfoSize = list.size();
                        VidioEvent vidioEvent = new VidioEvent();
                        vidioEvent.setVideoInfos(list);
                        // The video list reaches its subscribers through EventBus rather than by a
                        // direct call to the fragment.
                        EventBusManager.getInstance().post(vidioEvent);
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so SDK callbacks after this point no longer reach this activity's
        // listener.
        NemoSDK.getInstance().setNemoSDKListener(null);
        super.onDestroy();

        EventBusManager.getInstance().unregister(this);
        mHandler.removeMessages(NEED_FINISH_VIDEOFRAGMENT);
        // With mHandler null, the CONNECTED branch's null check skips posting if a state change
        // arrives after destruction.
        mHandler = null;

        // Stops the timer so its task cannot call callFinish or hangup after destruction.
        _cancleAutoTimeTask();
        Log.i(TAG, "onDestroy XySdkState will set to XYSDK_CALL_STATE_IDLE");
        GlobalData.getInstance().setXySdkCallState(0);
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().stopPlayer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Holds the return value. Only a first, non-repeated back press returns true; every other
        // path returns false, and super.onKeyDown is never called.
        boolean bSuper = false;

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    bSuper = true;
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Changes the music stream volume, with the system volume UI shown, only while the
                // video fragment is visible. The method still returns false afterwards.
                if (!mVideoFragment.isHidden()) {
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                } else {
                    bSuper = false;
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!mVideoFragment.isHidden()) {
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                } else {
                    bSuper = false;
                }
                break;

            default:
                // Keys other than back and volume return false at once.
                return false;
        }
        return bSuper;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * hide soft keyboard
     */
    private void hideSoftKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * show incoming call dialog
     */
    private void showIncomingCallDialog(final int callIndex, String callerNumber, String callerName) {
        // Accept is set on the negative button and refuse on the positive one. Each button passes
        // callIndex to answerCall with true or false, then dismisses.
        new AlertDialog.Builder(this).setTitle("RECEIVE CALL")
                .setMessage("caller name : " + callerName + "\n" + "caller number " + callerNumber)
                .setNegativeButton("accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NemoSDK.getInstance()
                                .answerCall(callIndex, true);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("refuse", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NemoSDK.getInstance()
                                .answerCall(callIndex, false);
                        dialog.dismiss();
                    }
                }).show();
    }

    //接收事件消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        // EventBus delivers this on the main thread. A null message is only logged.
        if (msg == null) {
            Log.i(TAG, "callBackEvent interrupt, message is empty!");
        } else {
            Log.i(TAG, "onEvent eventType:" + msg.evenType + " message:" + msg.strMsg);
            // Event types 52, 51, 53 and 56 are acted on; any other type is only logged.
            if (msg.evenType == 52) {
                // Dials with the meeting number and password stored in the bean from onCreate.
                NemoSDK.getInstance().makeCall(mCallBean.meeting.getNumber(),mCallBean.meeting.getPassword());

                Log.e(TAG, "isOutgoingCall meetingroom:" + mCallBean.meeting.getNumber());
                mShowVideo = true;
                // Once dialing starts, the 60-second auto-cancel no longer fires.
                _cancleAutoTimeTask();
                if (MusicPlayer.getInstance().isPlaying()) {
                    MusicPlayer.getInstance().stopPlayer();
                }
            } else if (msg.evenType == 51) {
                mRemoteRing = true;
            } else if (msg.evenType == 53) {
                _cancleAutoTimeTask();
                // The SDK is told to hang up only if the call had connected; callFinish runs
                // either way.
                if (mConnected) {
                    NemoSDK.getInstance().hangup();
                    callFinish();
                    Log.i(TAG,"dev--------3--------");
                } else {
                    callFinish();
                    Log.i(TAG,"dev-------4--------");
                }
            } else if (msg.evenType == 56) {
                callFinish();
                Log.i(TAG,"dev--------5--------");
            }
        }
    };

    /**
     * Cancelling first means only one timer runs, and the counter starts again from 0.
     */
    private void _startAutoTimeTask() {
        _cancleAutoTimeTask();

        mAutoCancelTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread every 1000 ms, starting at once. The first tick counts
                // 1 at about 0 s, and the 60th at about 59 s.
                curAutoCancelTimes++;
                Log.i(TAG, "_startAutoTimeTask curAutoTimes:" + curAutoCancelTimes + " mRemoteRing:" + mRemoteRing);
                //60秒没振铃,取消电话链接
                if (!mRemoteRing && curAutoCancelTimes == 60) {
                    curAutoCancelTimes = 0;
                    showMsg("您拨打的用户忙或不在线");
                    //停止发送链接
                    callFinish();
                    // finish() inside callFinish only requests destruction, so hangup still runs
                    // in this same tick.
                    hangup();
                } else {
                    Log.i(TAG,"dev---超时后自动挂断-->");
                    //超过60秒自动挂断
                    if (curAutoCancelTimes >= 60) {
                        curAutoCancelTimes = 0;
                        showMsg("您拨打的用户忙或不在线");
                        //停止发送链接
                        GlobalDef.THE_OTHER_PARTY_NO_ANSWER = true;
                        callFinish();
                        hangup();
                    }
                }
            }
        };

        mAutoCancelTimer = new Timer();
        // No initial delay, then one tick every 1000 ms until cancelled.
        mAutoCancelTimer.schedule(mAutoCancelTimerTask, 0, 1000);
    }

    /**
     * Can be called repeatedly: both fields are null-checked, and the counter is always reset.
     */
    private void _cancleAutoTimeTask() {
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

    /**
     * Posts to the main looper, so the Timer thread and SDK callbacks can show toasts through it.
     */
    public void showMsg(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(OnlyBusinessActivity.this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }


    /**
     * Its three methods mirror the SDK listener callbacks that this activity passes on toward the
     * video fragment.
     */
    public interface CallListener {
        void onContentStateChanged(NemoSDKListener.ContentState contentState);

        void onNewContentReceive(Bitmap bitmap);

        void onVideoDataSourceChange(List<VideoInfo> videoInfos);
    }

    /**
     * Sets the shared state to 3, tells the SDK to hang up, and clears the global call bean. It
     * does not close the activity.
     */
    private void hangup() {
        GlobalData.getInstance().setCallState(3);
        NemoSDK.getInstance().hangup();
        GlobalData.getInstance().resetCallBean();
    }

    /**
     * Common end path for failure, disconnect, timeout and the end events. It stops the ring
     * music, resets the shared state to 0, and finishes.
     */
    private void callFinish() {
        Log.i(TAG, "dev---callFinish");
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().stopPlayer();
        }
        GlobalData.getInstance().setCallState(0);

        //发给对方消息--电话挂断
        if (!mIsIncomingCall && !mShowVideo) {
            if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                LibMain.getInstance().getSendXmppMsgListener().canceled();
            }
        } else {
            if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                LibMain.getInstance().getSendXmppMsgListener().hangup(mIsIncomingCall);
            }
        }
        // Runs even when no message listener is set, so the screen always closes.
        finish();
    }
}
