/*
 * Hosts the call screen. It inflates the call layout, hands remote and local video views to a
 * VideoViewManager, and drives the call controls (camera switch, microphone mute, audio-only
 * toggle, hang-up) through the BlinkEngine singleton. The manager exists only from onViewCreated
 * on: until then setVideoView and removeVideoView buffer in keptVideoViews, and the sticky
 * VidioEvent subscriber adds the local camera preview once it exists. Two java.util.Timer
 * instances run beside the UI. One hides the top toolbar ten seconds after the last interaction,
 * and the other ticks each second to show the call duration and to end the call after a long
 * remote silence. Caller name, number and avatar come from a CallBean, set either before the view
 * exists or later through setCallBean.
 */
package com.galtetia.bj.calllib.blinkactivity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belraren.blink.BlinkEngine;
import com.belraren.blink.engine.binstack.json.module.StatusReportRecv;
import com.belraren.blink.engine.binstack.json.module.StatusReportSend;
import com.belraren.blink.engine.view.BlinkVideoView;
import com.bumptech.glide.Glide;
import com.galtetia.bj.event.bus.EventBusManager;
import com.galtetia.bj.calllib.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.VidioEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener for the three render containers, whose clicks toggle the toolbar the
 * same way the selected-render listener does.
 */
public class BlinkVideoFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = BlinkVideoFragment.class.getSimpleName();

    private ImageView mContent;
    private boolean foregroundCamera = true;
    /**
     * Shared by both mute controls, the audio-layout icon and the toolbar button. Each click flips
     * it and passes the new value to muteMicrophone, so a click on either control toggles from
     * whatever state the other one left.
     */
    private boolean micMute = false;
    /**
     * True while the audio-only layout is shown in place of the toolbar; videoMute applies each
     * change.
     */
    private boolean audioMode = false;

    private LinearLayout mAudioLay = null;
    private LinearLayout mToolbarLay = null;
    private ImageView mRemoteAudioMuteImg = null;
    private TextView mCallTimeTv = null;
    /**
     * Timer and task for the toolbar auto-hide; _setActionBtnsTimer replaces both together and
     * _cancelActionBtnsTimer nulls both.
     */
    private Timer mActionBtnsDispearTimer = null;
    private TimerTask mActionBtnsDispearTimerTask = null;
    private CircleImageView mAudioAvatarCrlImg = null;
    private TextView mAudioNickNameTv = null;
    private TextView mAudioNumberTv = null;
    private TextView mNetStateTv = null;
    private ImageView mAudioMuteIv = null;
    private ImageView mAudioSpeakerIv = null;

    /**
     * Starts as an empty CallBean so onViewCreated can read its fields even if setCallBean was
     * never called; setCallBean ignores null and keeps the previous bean.
     */
    private CallBean mCallBean = new CallBean();
    /**
     * Null until onViewCreated; each public video method checks it, and that check decides between
     * forwarding and buffering.
     */
    private VideoViewManager renderViewManager = null;
    // Videos (view and source type) handed over before onViewCreated, by identifier.
    private final Map<String, Pair<BlinkVideoView, Long>> keptVideoViews = new LinkedHashMap<>();

    /**
     * Per-second ticker for call duration and the remote network checks, owned by _startTimeTask
     * and _cancleTimeTask.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Seconds shown so far. It is incremented before formatting, so the first tick, which runs
     * immediately, already shows 00:01.
     */
    private int curTimes = 0;
    /**
     * Tick count the network checks compare against. The checks run only while it is positive, and
     * onDestroyView sets it back to 0.
     */
    private int mCurVideoInfoTimes = 0;
    private int mCurVideoInfoSize = 0;
    private View mRootView = null;


    public BlinkVideoFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment machinery attaches the
        // returned view.
        return inflater.inflate(R.layout.blink_call_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Created here rather than in the constructor, so a null renderViewManager marks that the
        // view does not exist yet.
        renderViewManager = new VideoViewManager();
        mRootView = view;
        renderViewManager.initViews(getActivity(), mRootView, false);
        // Showing the toolbar restarts the ten-second hide timer. Hiding it leaves any pending
        // task to run, and that task then finds the toolbar hidden and does nothing.
        renderViewManager.setSelectedRenderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToolbarLay.isShown()) {
                    mToolbarLay.setVisibility(View.GONE);
                } else {
                    mToolbarLay.setVisibility(View.VISIBLE);
                    _setActionBtnsTimer();
                }
            }
        });

        Log.i(TAG, "onViewCreated :" + renderViewManager + " mRootView:" + mRootView);

        // All three containers route to this fragment's onClick, which toggles the toolbar.
        HorizontalScrollView scrollView = (HorizontalScrollView) mRootView.findViewById(R.id.call_reder_scroll_container);
        scrollView.setOnClickListener(this);

        LinearLayout layout = (LinearLayout) mRootView.findViewById(R.id.call_reder_container);
        layout.setOnClickListener(this);

        ContainerLayout containerLayout = (ContainerLayout) mRootView.findViewById(R.id.call_render_big_container);
        containerLayout.setOnClickListener(this);

        mContent = (ImageView) view.findViewById(R.id.shared_content);

        mAudioLay = (LinearLayout) view.findViewById(R.id.audio_sdk_lay);
        mAudioAvatarCrlImg = (CircleImageView) view.findViewById(R.id.audio_user_icon_civ);
        mAudioNickNameTv = (TextView) view.findViewById(R.id.audio_nickname_tv);
        mAudioNumberTv = (TextView) view.findViewById(R.id.audio_phone_number_tv);
        mNetStateTv = (TextView) view.findViewById(R.id.remote_net_state);
        mCallTimeTv = (TextView) view.findViewById(R.id.call_time_state);
        mAudioMuteIv = (ImageView) view.findViewById(R.id.audio_mute_iv);
        // Flips the shared micMute flag, swaps only this icon's image and applies the new state to
        // the engine.
        mAudioMuteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                micMute = !micMute;
                if (micMute) {
                    mAudioMuteIv.setImageResource(R.drawable.audio_mute);
                } else {
                    mAudioMuteIv.setImageResource(R.drawable.audio_speaker);
                }
                BlinkEngine.getInstance().muteMicrophone(micMute);
            }
        });

        mToolbarLay = (LinearLayout) view.findViewById(R.id.toolbar_top_layout);
        mRemoteAudioMuteImg = (ImageButton) view.findViewById(R.id.remote_audio_mute);

        view.findViewById(R.id.switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the hide timer after each switch keeps the toolbar up for another ten
                // seconds.
                foregroundCamera = !foregroundCamera;
                BlinkEngine.getInstance().switchCamera();
                _setActionBtnsTimer();
            }
        });

        view.findViewById(R.id.mute_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                micMute = !micMute;
                // Look the views up in the fragment's root view, not in the clicked button
                if (micMute) {
                    ((ImageButton) view.findViewById(R.id.mute_btn)).setBackgroundResource(R.drawable.audio_mute);
                    ((TextView) view.findViewById(R.id.audio_mute_tv)).setText("取消静音");
                } else {
                    ((ImageButton) view.findViewById(R.id.mute_btn)).setBackgroundResource(R.drawable.audio_speaker);
                    ((TextView) view.findViewById(R.id.audio_mute_tv)).setText("静音");
                }
                // The engine is told after the UI changes; the hide timer restarts afterwards so
                // the toolbar stays ten more seconds.
                BlinkEngine.getInstance().muteMicrophone(micMute);
                _setActionBtnsTimer();
            }
        });

        view.findViewById(R.id.audio_only_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only swaps which layout is visible through videoMute; this handler makes no
                // engine call.
                audioMode = !audioMode;
                videoMute(audioMode);
            }
        });

        view.findViewById(R.id.endcall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "abc----endcal");
                // Both end-call buttons only leave the channel; no view or timer teardown happens
                // in these handlers.
                BlinkEngine.getInstance().leaveChannel();
            }
        });

        view.findViewById(R.id.audio_call_reject_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlinkEngine.getInstance().leaveChannel();
            }
        });

        super.onViewCreated(view, savedInstanceState);
        // The toolbar starts visible, so the hide timer is armed for its first ten seconds.
        _setActionBtnsTimer();

        // Fills caller info from whatever CallBean is current at this point; a bean set later is
        // shown by the delayed post in setCallBean.
        if (mAudioNickNameTv != null) {
            mAudioNickNameTv.setText(mCallBean.nickName);
        }
        if (mAudioNumberTv != null) {
            mAudioNumberTv.setText(mCallBean.phoneNum);
        }
        if (mAudioAvatarCrlImg != null) {
            Glide.with(getActivity()).load(mCallBean.avatarUrl).placeholder(R.drawable.ic_nemo_online).error(R.drawable.ic_nemo_online).into(mAudioAvatarCrlImg);
        }

        // Starts the duration ticker; it keeps running until onDestroyView cancels it.
        _startTimeTask();

        // Registered only after the manager exists, since onUserEvent does nothing while
        // renderViewManager is null.
        EventBusManager.getInstance().register(this);

        // Videos handed over before the view existed join after the own preview.
        for (Map.Entry<String, Pair<BlinkVideoView, Long>> kept : keptVideoViews.entrySet()) {
            renderViewManager.setVideoView(kept.getKey(), kept.getValue().first, kept.getValue().second);
        }
        // Cleared so the kept pairs are not handed over a second time. They were replayed above in
        // insertion order, because the map is a LinkedHashMap.
        keptVideoViews.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick v id:" + v.getId());
        // Only the three render containers registered above toggle the toolbar; any other id is
        // just logged.
        if (v.getId() == R.id.call_reder_container
                || v.getId() == R.id.call_reder_scroll_container
                || v.getId() == R.id.call_render_big_container) {
            if (mToolbarLay.isShown()) {
                mToolbarLay.setVisibility(View.GONE);
            } else {
                mToolbarLay.setVisibility(View.VISIBLE);
                _setActionBtnsTimer();
            }
        }
    }

    /**
     * With isMute true, the hide timer is cancelled before the toolbar is hidden, so no pending
     * task is left for a hidden toolbar. With false, the toolbar is shown without arming the
     * timer, so it stays until tapped.
     */
    private void videoMute(boolean isMute) {

        if (isMute) {
            _cancelActionBtnsTimer();
            mToolbarLay.setVisibility(View.GONE);
            mAudioLay.setVisibility(View.VISIBLE);
        } else {
            mAudioLay.setVisibility(View.GONE);
            mToolbarLay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        Log.e(TAG, "onStart requestLocalFrame:");
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both timers are cancelled after unregistering, so no tick or hide task touches the
        // destroyed views.
        EventBus.getDefault().unregister(this);
        _cancelActionBtnsTimer();
        _cancleTimeTask();
        // Reset so the network checks stay off until the count is set positive again.
        mCurVideoInfoTimes = 0;
    }

    // Hides the toolbar after 10 seconds
    private void _setActionBtnsTimer() {
        // Cancelling first keeps at most one hide task pending; each call restarts the full
        // ten-second countdown.
        _cancelActionBtnsTimer();
        mActionBtnsDispearTimer = new Timer();
        mActionBtnsDispearTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, so the view change is posted to the
                // main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mToolbarLay.isShown()) {
                            mToolbarLay.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };

        // One-shot: runs once after 10000 ms and does not repeat.
        mActionBtnsDispearTimer.schedule(mActionBtnsDispearTimerTask, 10000);
    }

    /**
     * Does nothing for fields that are already null. Both Timer and task are cancelled and nulled,
     * so the next schedule starts fresh.
     */
    private void _cancelActionBtnsTimer() {
        if (mActionBtnsDispearTimer != null) {
            mActionBtnsDispearTimer.cancel();
            mActionBtnsDispearTimer = null;
        }
        if (mActionBtnsDispearTimerTask != null) {
            mActionBtnsDispearTimerTask.cancel();
            mActionBtnsDispearTimerTask = null;
        }
    }

    /**
     * Stores the bean at once, so an onViewCreated that runs later reads it directly. The views
     * are refreshed after a 2000 ms delay on the main thread, and the post reads mCallBean only
     * then, so a newer bean set during the delay is what both posts show.
     */
    public void setCallBean(CallBean callBean) {
        if (callBean != null) {
            mCallBean = callBean;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "setCallBean nickname:" + mCallBean.nickName + " phoneNumber:" + mCallBean.phoneNum + " avatarUrl:" + mCallBean.avatarUrl);
                    if (mAudioNickNameTv != null) {
                        mAudioNickNameTv.setText(mCallBean.nickName);
                    }
                    if (mAudioNumberTv != null) {
                        mAudioNumberTv.setText(mCallBean.phoneNum);
                    }
                    if (mAudioAvatarCrlImg != null) {
                        // getActivity is null once the fragment is detached; the avatar load is
                        // then skipped.
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(mCallBean.avatarUrl).placeholder(R.drawable.ic_nemo_online).error(R.drawable.ic_nemo_online).into(mAudioAvatarCrlImg);
                        }

                    }
                }
            }, 2000);
        }
    }

    // Ticks once a second: checks the remote network state and shows the call duration
    private void _startTimeTask() {
        Log.d(TAG, "_startTimeTask() start.");

        // Cancelling any running ticker first keeps exactly one per-second task alive.
        _cancleTimeTask();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the checks and text updates hop to the activity's UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with mCurVideoInfoTimes at 5, the network label appears from
                        // curTimes 16 and the call is left from curTimes 36. Both checks run
                        // before the increment, and the leave check repeats on each later tick.
                        if (mCurVideoInfoTimes > 0) {
                            if (curTimes - mCurVideoInfoTimes > 10) {
                                mNetStateTv.setVisibility(View.VISIBLE);
                            }
                            if (curTimes - mCurVideoInfoTimes > 30) {
                                Toast.makeText(getActivity(), "对方网络异常，已中断通话！", Toast.LENGTH_SHORT).show();
                                BlinkEngine.getInstance().leaveChannel();
                            }
                        }
                        curTimes++;
                        String text = "";
                        // Under a minute the text is 00:SS, so curTimes 7 gives 00:07 and 42 gives
                        // 00:42.
                        if (curTimes < 60) {
                            if (curTimes < 10) {
                                text = String.format("00:0%d", curTimes);
                            } else {
                                text = String.format("00:%d", curTimes);
                            }
                        } else if (curTimes < 60 * 60) {
                            // Example: 125 seconds gives min 2 and sec 5, shown as 02:05.
                            int min = curTimes / 60;
                            int sec = curTimes % 60;
                            if (min < 10) {
                                text = String.format("0%d", min);
                            } else {
                                text = String.format("%d", min);
                            }
                            if (sec < 10) {
                                text += String.format(":0%d", sec);
                            } else {
                                text += String.format(":%d", sec);
                            }
                        } else {
                            // Example: 3725 seconds gives hour 1, min 2 and sec 5, shown as
                            // 01:02:05. Hours are not capped, so 100 hours shows as 100:00:00.
                            int hour = curTimes / (60 * 60);
                            int min = (curTimes % (60 * 60)) / 60;
                            int sec = (curTimes % (60 * 60)) % 60;
                            if (hour < 10) {
                                text = String.format("0%d", hour);
                            } else {
                                text = String.format("%d", hour);
                            }
                            if (min < 10) {
                                text += String.format(":0%d", min);
                            } else {
                                text += String.format(":%d", min);
                            }
                            if (sec < 10) {
                                text += String.format(":0%d", sec);
                            } else {
                                text += String.format(":%d", sec);
                            }
                        }

                        mCallTimeTv.setText(text);
                    }
                });
            }
        };
        mTimer = new Timer();
        // The first tick runs immediately, then one every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);

        Log.d(TAG, "_startTimeTask() end.");
    }

    /**
     * Same cancel-then-null pattern as _cancelActionBtnsTimer; does nothing when no ticker is
     * running.
     */
    private void _cancleTimeTask() {
        Log.d(TAG, "_cancleTimeTask() start.");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        Log.d(TAG, "_cancleTimeTask() end.");
    }

    /**
     * A video handed over before onViewCreated, while renderViewManager is still null, is kept and
     * handed on at the end of onViewCreated; removeVideoView before then forgets it. Calls to
     * updateTalkType and updateDebugInfo made before onViewCreated are dropped.
     */
    public void setVideoView(String specialidentifier, BlinkVideoView videoView, long sourceType) {
        Log.i(TAG, "setVideoView renderViewManager:" + renderViewManager);
        // Before the view exists, a second call with the same identifier replaces the kept pair,
        // and the entry keeps its original place in the LinkedHashMap.
        if (renderViewManager != null) {
            renderViewManager.setVideoView(specialidentifier, videoView, sourceType);
        } else {
            keptVideoViews.put(specialidentifier, Pair.create(videoView, sourceType));
        }
    }

    public void removeVideoView(String specialidentifier) {
        if (renderViewManager != null) {
            renderViewManager.removeVideoView(specialidentifier);
        } else {
            keptVideoViews.remove(specialidentifier);
        }
    }

    public void updateTalkType(String specialidentifier, final long talkType) {
        if (renderViewManager != null) {
            renderViewManager.updateTalkType(specialidentifier, talkType);
        }
    }

    public void updateDebugInfo(StatusReportSend videoInfo, List<StatusReportRecv> streamRecvInfo) {
        if (renderViewManager != null) {
            renderViewManager.updateDebugInfo(videoInfo, streamRecvInfo);
        }
    }

    /**
     * Sticky subscription delivered on the main thread. Only the event's arrival matters; its
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserEvent(VidioEvent isLocalCallVideo) {
        Log.i(TAG, "onUserEvent: VideoFragment " + renderViewManager);
        if (renderViewManager != null) {
            // Creates a new view from the application context, makes it the engine's local
            // preview, and shows it keyed by the device identifier with source type 1.
            final BlinkVideoView localSurface = BlinkEngine.createVideoView(this.getActivity().getApplicationContext());
            BlinkEngine.getInstance().setLocalVideoView(localSurface);
            // Empty when the lookup throws, so the local preview is then keyed by the empty
            // string.
            String mLocalDeviceId = getDeviceId();
            Log.i(TAG, "onUserEvent: setVideoView deviceId:" + mLocalDeviceId + " localSurface:" + localSurface);
            renderViewManager.setVideoView(mLocalDeviceId, localSurface, 1);
        }
    }

    /**
     * Any exception, including a failed system-service lookup or a permission error from
     * getDeviceId, is caught and printed, and the empty string is returned.
     */
    private String getDeviceId() {
        String deviceId = "";
        try {
            TelephonyManager phone = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = phone.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

}
