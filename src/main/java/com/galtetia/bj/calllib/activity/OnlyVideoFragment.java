/*
 * Runs the screen for an active call. It shows the remote video, a shared-content image, an
 * audio-only panel, a top toolbar and a call-duration clock, and it sends camera, microphone,
 * call-mode and hangup actions to the NemoSDK singleton. onAttach picks the host activity from
 * GlobalData.SDK_TYPE: 1 gives OnlyBusinessActivity and 2 gives BlinkCallActivity. Video layout
 * updates arrive either as sticky VidioEvent posts or through the CallListener callback, and both
 * paths end in onVideoDataSourceChange, which feeds SimpleVideoView. A one-second timer advances
 * curTimes and formats the clock. The same timer measures how long no video has arrived, showing a
 * network warning after 10 seconds and hanging up after 30. EventBus registration and both timers
 * start in onViewCreated and are torn down in onDestroyView.
 */
package com.galtetia.bj.calllib.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.sdk.callbacks.NemoSDK;
import com.valvirex.sdk.callbacks.NemoSDKListener;
import com.valvirex.sdk.callbacks.VideoInfo;
import com.bumptech.glide.Glide;
import com.galtetia.bj.event.bus.EventBusManager;
import com.galtetia.bj.calllib.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.galtetia.bj.calllib.blinkactivity.BlinkCallActivity;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.VidioEvent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接电话在此显示画面
 */

public class OnlyVideoFragment extends Fragment implements OnlyBusinessActivity.CallListener {

    private static final String TAG = OnlyVideoFragment.class.getSimpleName();
    private BlinkCallActivity blinkCallActivity;
    private OnlyBusinessActivity businessActivity;
    private SimpleVideoView mVideoView;
    private IntentFilter mIntentFilter;
    /**
     * True means the front camera; the switch_camera button flips it, and onStart applies it
     * again.
     */
    private boolean foregroundCamera = true;
    /**
     * Both the audio-panel mute button and the toolbar mute button flip this one flag, so the two
     * stay in step.
     */
    private boolean micMute = false;
    /**
     * Set by the audio_only button; true means video is hidden and the SDK has been switched to
     * audio-only.
     */
    private boolean audioMode = false;

    private ImageView mContent;
    private LinearLayout mAudioLay = null;
    private LinearLayout mToolbarLay = null;
    private ImageView mRemoteAudioMuteImg = null;
    private TextView mCallTimeTv = null;

    /**
     * Auto-hide timer for the toolbar; each call to _setActionBtnsTimer replaces it.
     */
    private Timer mActionBtnsDispearTimer = null;
    private TimerTask mActionBtnsDispearTimerTask = null;


    private static final int NEED_HANGUP = 110;

    private CircleImageView mAudioAvatarCrlImg = null;
    private TextView mAudioNickNameTv = null;
    private TextView mAudioNumberTv = null;
    private TextView mNetStateTv = null;

    private ImageView mAudioMuteIv = null;
    private ImageView mAudioSpeakerIv = null;
    /**
     * Starts as an empty bean, so onViewCreated has something to bind before setCallBean is
     * called.
     */
    private CallBean mCallBean = new CallBean();

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Seconds elapsed in the call; the clock task adds one per tick.
     */
    private int curTimes = 0;
    /**
     * The curTimes value when video stopped arriving; 0 means no outage is being tracked.
     */
    private int mCurVideoInfoTimes = 0;
    /**
     * Size of the previous update, so only a change from non-empty to empty marks the start of an
     * outage.
     */
    private int mCurVideoInfoSize = 0;
    /**
     * Count from the most recent onVideoDataSourceChange call.
     */
    private int videoInfoSize = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (GlobalData.SDK_TYPE == 2) {
            if (context instanceof BlinkCallActivity) {
                blinkCallActivity = (BlinkCallActivity) context;
            } else {
                throw new RuntimeException(context.toString()
                        + "方法错误");
            }
        } else if (GlobalData.SDK_TYPE == 1) {
            if (context instanceof OnlyBusinessActivity) {
                businessActivity = (OnlyBusinessActivity) context;
            } else {
                throw new RuntimeException(context.toString()
                        + "方法错误");
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (GlobalData.SDK_TYPE == 2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (activity instanceof BlinkCallActivity) {
                    blinkCallActivity = (BlinkCallActivity) activity;
                } else {
                    throw new RuntimeException(activity.toString()
                            + " 方法错误");
                }
            }
        } else if (GlobalData.SDK_TYPE == 1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (activity instanceof OnlyBusinessActivity) {
                    businessActivity = (OnlyBusinessActivity) activity;
                } else {
                    throw new RuntimeException(activity.toString()
                            + " 方法错误");
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 给本页面分配一个元素panel
        View view = inflater.inflate(R.layout.call_fragment_layout, container,false);
        // 返回页面的view
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        mVideoView = view.findViewById(R.id.remote_video_view);
        // Tapping the video toggles the toolbar; showing it also restarts the 10-second auto-hide.
        mVideoView.setOnClickListener(new View.OnClickListener() {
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

        // 共享屏幕
        mContent = view.findViewById(R.id.shared_content);

        // 音频
        mAudioLay = view.findViewById(R.id.audio_sdk_lay);
        mAudioAvatarCrlImg = view.findViewById(R.id.audio_user_icon_civ);
        mAudioNickNameTv = view.findViewById(R.id.audio_nickname_tv);
        mAudioNumberTv = view.findViewById(R.id.audio_phone_number_tv);
        mNetStateTv = view.findViewById(R.id.remote_net_state);
        mCallTimeTv = view.findViewById(R.id.call_time_state);
        // 静音
        mAudioMuteIv = view.findViewById(R.id.audio_mute_iv);
        // Mute button on the audio-only panel; it swaps only its own icon and passes the new
        // micMute value to the SDK.
        mAudioMuteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                micMute = !micMute;
                if (micMute) {
                    mAudioMuteIv.setImageResource(R.drawable.audio_mute);
                } else {
                    mAudioMuteIv.setImageResource(R.drawable.audio_speaker);
                }
                NemoSDK.getInstance().enableMic(micMute);
            }
        });

        mToolbarLay = view.findViewById(R.id.toolbar_top_layout);
        // The view is cast to ImageButton, but it is held only as an ImageView.
        mRemoteAudioMuteImg = (ImageButton) view.findViewById(R.id.remote_audio_mute);

        // 切换前后摄像头
        view.findViewById(R.id.switch_camera)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        foregroundCamera = !foregroundCamera;
                        NemoSDK.getInstance().switchCamera(foregroundCamera);

                        _setActionBtnsTimer();
                    }
                });

        // 麦克风静音，在对方屏幕显示静音图片
        view.findViewById(R.id.mute_btn).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        micMute = !micMute;
                        if (micMute) {
                            ((ImageButton) view.findViewById(R.id.mute_btn)).setBackgroundResource(R.drawable.audio_mute);
                            ((TextView) view.findViewById(R.id.audio_mute_tv)).setText("取消静音");
                        } else {
                            ((ImageButton) view.findViewById(R.id.mute_btn)).setBackgroundResource(R.drawable.audio_speaker);
                            ((TextView) view.findViewById(R.id.audio_mute_tv)).setText("静音");
                        }

                        NemoSDK.getInstance().enableMic(micMute);

                        // 操作完成，更新timer
                        _setActionBtnsTimer();
                    }
                });


        // 切换纯音频模式
        view.findViewById(R.id.audio_only_btn)
                .setOnClickListener(new View.OnClickListener() {
                    // Flips audioMode, swaps the visible panels through videoMute, and tells the
                    // SDK to change call mode with the same value.
                    public void onClick(View view) {
                        audioMode = !audioMode;
                        videoMute(audioMode);
                        NemoSDK.getInstance().switchCallMode(audioMode);
                    }
                });


        // 挂断
        view.findViewById(R.id.endcall_btn).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        //挂断的标志
                        GlobalData.PHONE_HANG_UP = true;
                        NemoSDK.getInstance().hangup();
                        // The message goes to whichever host onAttach bound for the current
                        // SDK_TYPE.
                        if (GlobalData.SDK_TYPE == 2) {
                            blinkCallActivity.showMsg("你挂断了通话");

                        } else if (GlobalData.SDK_TYPE == 1) {
                            businessActivity.showMsg("你挂断了通话");
                        }

                        Log.e(TAG, "endcall_btn click XySdkState:" + GlobalData.getInstance().getXySdkCallState());

                        // getPushId is called only when a listener has been registered with
                        // LibMain.
                        if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                            LibMain.getInstance().getSendXmppMsgListener().getPushId();
                        }
                    }
                });





        // 在音频时，点击拒绝按钮
        view.findViewById(R.id.audio_call_reject_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject on the audio panel hangs up the same way as the toolbar button, but it
                // sets no hangup flag and shows no message.
                NemoSDK.getInstance().hangup();
                if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                    LibMain.getInstance().getSendXmppMsgListener().getPushId();
                }
            }
        });

        super.onViewCreated(view, savedInstanceState);

        // With the listeners wired, this starts the toolbar auto-hide, binds the current call
        // bean, and starts the clock.
        _setActionBtnsTimer();
        if (mAudioNickNameTv != null) {
            mAudioNickNameTv.setText(mCallBean.nickName);
        }

        if (mAudioNumberTv != null) {
            mAudioNumberTv.setText(mCallBean.phoneNum);
        }
        if (mAudioAvatarCrlImg != null) {
            Glide.with(getActivity()).load(mCallBean.avatarUrl).placeholder(R.drawable.ic_nemo_online).error(R.drawable.ic_nemo_online).into(mAudioAvatarCrlImg);
        }
        _startTimeTask();

        // The subscriber is sticky, so registering here delivers the last posted VidioEvent at
        // once.
        EventBusManager.getInstance().register(this);
    }

    /**
     * Delivered on the main thread, so it can pass the list straight to the view-updating method.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserEvent(VidioEvent videoInfos) {
        Log.i(TAG, "onUserEvent: VideoFragment " + videoInfos.getVideoInfos().size());
        onVideoDataSourceChange(videoInfos.getVideoInfos());
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onContentStateChanged(NemoSDKListener.ContentState contentState) {
        Log.e(TAG, "onContentStateChanged contentState:" + contentState.toString());

        if (NemoSDKListener.ContentState.ON_START == contentState) {
            mContent.setVisibility(View.VISIBLE);
        } else {
            mContent.setVisibility(View.GONE);
        }
    }

    /**
     * When isMute is true it cancels the auto-hide, hides the video and toolbar, shows the audio
     * panel, and clears the video click listener so a tap cannot bring the toolbar back. When
     * false it restores the video and toolbar and hides the audio panel.
     */
    private void videoMute(boolean isMute) {
        if (isMute) {
            _cancelActionBtnsTimer();

            mVideoView.setVisibility(View.GONE);
            mToolbarLay.setVisibility(View.GONE);
            mAudioLay.setVisibility(View.VISIBLE);

            mVideoView.setOnClickListener(null);
        } else {
            mAudioLay.setVisibility(View.GONE);
            mToolbarLay.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart requestLocalFrame:");
        mVideoView.requestLocalFrame();
        NemoSDK.getInstance().switchCamera(foregroundCamera);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        businessActivity = null;
        blinkCallActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        _cancelActionBtnsTimer();
        _cancleTimeTask();
        mCurVideoInfoTimes = 0;
        if (mVideoView != null) {
            mVideoView.destroy();
        }

        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.e(TAG, "onHiddenChanged mVideoView hidden:" + hidden);
        if (mVideoView != null) {
            if (!hidden) {
                mVideoView.requestLocalFrame();
            } else {
                mVideoView.stopLocalFrameRender();
            }
        }
    }


    @Override
    public void onVideoDataSourceChange(List<VideoInfo> videoInfos) {
        Log.e(TAG, "onVideoDataSourceChange videoInfos:" + videoInfos.size());
        Log.i(TAG, "jdoe---videofragment--onVideoDataSourceChange" + videoInfos.size());
        videoInfoSize= videoInfos.size();

        if (videoInfos.size() > 0) {
            // 计数清零
            mCurVideoInfoTimes = 0;
            if (mNetStateTv != null) {
                mNetStateTv.setVisibility(View.GONE);
            }

            VideoInfo videoInfo = videoInfos.get(0);
            if (videoInfo != null) {
                Log.e(TAG, "onVideoDataSourceChange videoInfos dataSourceId:" + videoInfo.getDataSourceID());
                if (videoInfo.isAudioMute()) {
                    if (mRemoteAudioMuteImg != null) {
                        mRemoteAudioMuteImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mRemoteAudioMuteImg != null) {
                        mRemoteAudioMuteImg.setVisibility(View.GONE);
                    }
                }

                // 数据源无ID时，从当前时间开始计数
                if (TextUtils.isEmpty(videoInfo.getDataSourceID())) {
                    // If curTimes is still 0 here, the marker stays 0 and the tick check treats it
                    // as no outage.
                    mCurVideoInfoTimes = curTimes;
                }
            }
            if (mVideoView != null) {
                mVideoView.setLayoutInfos(videoInfos);
            }
        } else {
            // 记录有数据变空过的时间，用于计数
            if (mCurVideoInfoSize > 0) {
                mCurVideoInfoTimes = curTimes;
            }

            if (mVideoView != null) {
                mVideoView.stopRender();
            }
        }
        // 记录此次数据数量
        mCurVideoInfoSize = videoInfos.size();
    }


    /**
     * Destroys the video view on request from outside the fragment's own lifecycle.
     */
    public void releaseResource() {
        Log.e(TAG, "releaseResource");
        mVideoView.destroy();
    }

    @Override
    public void onNewContentReceive(Bitmap content) {
        Log.e(TAG, "onNewContentReceive bitmap:" + content);
        mContent.setImageBitmap(content);
    }

    /**
     * Dissapear action buttons
     */
    private void _setActionBtnsTimer() {
        _cancelActionBtnsTimer();

        mActionBtnsDispearTimer = new Timer();
        mActionBtnsDispearTimerTask = new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Acts only if the toolbar is still shown; if the user has already hidden
                        // it, the hide does nothing.
                        if (mToolbarLay.isShown()) {
                            mToolbarLay.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };

        // Dissapear 10 seconds later
        mActionBtnsDispearTimer.schedule(mActionBtnsDispearTimerTask, 10000);
    }

    /**
     * Cancel action buttons timer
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
     * A null bean is ignored. The bean is stored at once, so a later onViewCreated binds it. A
     * refresh is also posted with a 2000 ms delay for views that already exist; the null checks
     * skip views not yet found, and the getActivity check skips Glide once the fragment is
     * detached.
     */
    public void setCallBean(CallBean callBean) {
        if (callBean != null) {
            mCallBean = callBean;

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "setCallBean nickname:" + mCallBean.nickName + " phoneNumber:" + mCallBean.phoneNum + " avatarUrl:" + mCallBean.avatarUrl);
                    if (mAudioNickNameTv != null) {
                        mAudioNickNameTv.setText(mCallBean.nickName);
                    }

                    if (mAudioNumberTv != null) {
                        mAudioNumberTv.setText(mCallBean.phoneNum);
                    }

                    if (mAudioAvatarCrlImg != null && getActivity() != null) {
                        Glide.with(getActivity()).load(mCallBean.avatarUrl).placeholder(R.drawable.ic_nemo_online).error(R.drawable.ic_nemo_online).into(mAudioAvatarCrlImg);

                    }
                }
            }, 2000);
        }
    }

    /**
     * 开启计数
     */
    private void _startTimeTask() {
        Log.d(TAG, "_startTimeTask() start.");
        _cancleTimeTask();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // step 1. 检查多久没获取到有效的数据
                        if (mCurVideoInfoTimes > 0) {
                            // 超过10秒就显示网络异常
                            if ((curTimes - mCurVideoInfoTimes) > 10) {
                                mNetStateTv.setVisibility(View.VISIBLE);
                            }

                            // 超过30秒就挂断
                            if ((curTimes - mCurVideoInfoTimes) > 30) {
                                Toast.makeText(getActivity(), "对方网络异常，已中断通话！", Toast.LENGTH_SHORT).show();
                                NemoSDK.getInstance().hangup();
                            }
                        }
                        // Incremented before formatting, so the first tick shows "00:01".
                        curTimes += 1;

                        String timeStr = "";
                        // Under a minute gives "00:SS", for example 9 gives "00:09"; under an hour
                        // gives "MM:SS", for example 75 gives "01:15"; beyond that gives
                        // "HH:MM:SS", for example 3725 gives hour 1, remainder 125, then
                        // "01:02:05".
                        if (curTimes < 60) { // 当前时间小于60秒
                            timeStr = curTimes < 10 ? String.format("00:0%d", curTimes) : String.format("00:%d", curTimes);
                        } else if (curTimes < 3600) { // 当前时间小于1个小时
                            int mine = curTimes / 60;
                            int second = curTimes % 60;

                            String mineStr = mine < 10 ? String.format("0%d", mine) : String.format("%d", mine);
                            timeStr = second < 10 ? mineStr + String.format(":0%d", second) : mineStr + String.format(":%d", second);
                        } else { // 超过1个小时
                            int hour = curTimes / 3600;

                            int minebase = curTimes % 3600;

                            int mine = minebase / 60;
                            int second = minebase % 60;

                            String hourStr = hour < 10 ? String.format("0%d", hour) : String.format("%d", hour);
                            String mineStr = mine < 10 ? hourStr + String.format(":0%d", mine) : hourStr + String.format(":%d", mine);
                            timeStr = second < 10 ? mineStr + String.format(":0%d", second) : mineStr + String.format(":%d", second);
                        }

                        //更新文本框显示
                        mCallTimeTv.setText(timeStr);

                    }
                });
            }
        };

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 0, 1000);

        Log.d(TAG, "_startTimeTask() end.");
    }

    /**
     * 取消计数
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

}
