/*
 * Shows the waiting screen of an outgoing call: the callee's nickname and avatar from a CallBean,
 * a status line, a progress bar and a hang-up button. onAttach binds the host activity that
 * matches the SDK type. onViewCreated fills the views and starts a once-per-second timer that can
 * end the call if the status line still shows the connecting text. The host updates the screen
 * through setCallBean and setWaitingLay, which post their work to the main thread. The hang-up
 * button ends the call through the Blink engine or an event-bus message.
 */
package com.galtetia.bj.calllib.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belraren.blink.BlinkEngine;
import com.bumptech.glide.Glide;
import com.galtetia.bj.event.bus.EventBusManager;
import com.galtetia.bj.calllib.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.galtetia.bj.calllib.blinkactivity.BlinkCallActivity;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.EventMsg;

import java.util.Timer;
import java.util.TimerTask;

/*负责呼叫时的仪表盘样式*/
public class DialFragment extends Fragment implements View.OnClickListener {
    private final String TAG = DialFragment.class.getSimpleName();

    /**
     * Timer and task for the auto-cancel countdown; _startAutoTimeTask creates them together and
     * _cancleAutoTimeTask clears them together.
     */
    private Timer mAutoCancelTimer = null;
    private TimerTask mAutoCancelTimerTask = null;
    /**
     * One-second ticks counted so far; the Timer thread writes it, and it is reset to 0 on every
     * tenth tick and on each cancel.
     */
    private int curAutoCancelTimes = 0;

    private ImageView mHangup = null;
    private TextView mDisplayName = null;
    private TextView mWaitingNumber = null;
    private CircleImageView mAvatarImg = null;
    private ProgressBar mWatingProgressBar = null;
    private String mAvatarUrl = "";
    /**
     * Starts as an empty CallBean so onViewCreated can read nickName and avatarUrl before
     * setCallBean supplies real data.
     */
    private CallBean mCallBean = new CallBean();
    private boolean isHangupDoing=false;
    /**
     * onAttach sets only the host field that matches GlobalData.SDK_TYPE, and onDetach clears
     * both; the countdown reads mIsIncomingCall from whichever one is set.
     */
    private BlinkCallActivity blinkCallActivity;
    private OnlyBusinessActivity businessActivity;

    // 兼容api 23以上
    @Override
    public void onAttach(Context context) {
        // When SDK_TYPE is neither 1 nor 2, neither host field is stored and nothing is thrown.
        super.onAttach(context);
        // SDK_TYPE 2: Blink, 1: 小鱼
        if(GlobalData.SDK_TYPE == 2){
            // A host of the wrong type throws while attaching, so a mismatch between SDK type and
            // activity shows up here.
            if (context instanceof BlinkCallActivity) {
                blinkCallActivity = (BlinkCallActivity)context;
            } else {
                // 否则直接抛出异常
                throw new RuntimeException(context.toString() + "方法错误");
            }
        }else if(GlobalData.SDK_TYPE == 1){
            if (context instanceof OnlyBusinessActivity) {
                businessActivity = (OnlyBusinessActivity)context;
            } else {
                // 否则直接抛出异常
                throw new RuntimeException(context.toString() + "方法错误");
            }
        }
    }

    // 兼容api 23以下
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 因onAttach(Context context)是api23添加的方法,所以在api23以上不调用该方法，否则造成二次调用初始化。
        if (android.os.Build.VERSION.SDK_INT < 23) {
            if(GlobalData.SDK_TYPE == 2){
                if (activity instanceof BlinkCallActivity) {
                    blinkCallActivity = (BlinkCallActivity)activity;
                } else {
                    // 否则直接抛出异常
                    throw new RuntimeException(activity.toString() + "方法错误");
                }
            }else if(GlobalData.SDK_TYPE == 1){
                if (activity instanceof OnlyBusinessActivity) {
                    businessActivity = (OnlyBusinessActivity)activity;
                } else {
                    // 否则直接抛出异常
                    throw new RuntimeException(activity.toString() + "方法错误");
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return paramLayoutInflater.inflate(R.layout.dial_fragment_layout, paramViewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle paramBundle) {
        // Each new view clears the global cancel flag, so a hang-up tap from an earlier call does
        // not carry over.
        GlobalData.PHONE_CANCEL_CALL = false;
        isHangupDoing = false;
        mHangup = (ImageView) view.findViewById(R.id.wating_call_reject_iv);
        mHangup.setOnClickListener(this);

        mDisplayName = (TextView) view.findViewById(R.id.wating_nickname_tv);
        mWaitingNumber = (TextView) view.findViewById(R.id.wating_phone_number_tv);
        mAvatarImg = (CircleImageView) view.findViewById(R.id.wating_user_icon_civ);

        mWatingProgressBar = (ProgressBar) view.findViewById(R.id.wating_progress);

        super.onViewCreated(view, paramBundle);
        if(mDisplayName != null){
            mDisplayName.setText(mCallBean.nickName);
        }

        if(mAvatarImg != null){
            // Placeholder and error use the same drawable, so an empty or failing avatarUrl still
            // shows the default icon.
            Glide.with(getActivity()).load(mCallBean.avatarUrl).placeholder(R.drawable.ic_nemo_online)
                    .error(R.drawable.ic_nemo_online).into(mAvatarImg);
        }

        // Starting the countdown here ties it to the view's lifetime, and onDestroyView stops it.
        _startAutoTimeTask();
    }

    /**
     * Requests only what is missing: both permissions when both are denied, otherwise audio or
     * camera alone; every request uses code 0.
     */
    private void checkPermission() {
        // 检查权限
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, 0);
        } else if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        } else if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    public void setWaitingLay(final boolean watingLay){
        // Posting to the main looper lets callers on any thread change the views, which must
        // already exist when the runnable runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Both branches replace the status text that the auto-cancel check compares with
                // the connecting string.
                if(watingLay) {
                    mWatingProgressBar.setVisibility(View.VISIBLE);
                    mHangup.setVisibility(View.GONE);

                    mWaitingNumber.setText(R.string.zalritix_accepted_connected);
                }else{
                    mWatingProgressBar.setVisibility(View.GONE);

                    mHangup.setVisibility(View.VISIBLE);
                    mWaitingNumber.setText(R.string.zalritix_is_calling);
                }

            }
        });
    }

    @Override
    public void onClick(View view){
        if(view.getId() == R.id.wating_call_reject_iv){
            GlobalData.PHONE_CANCEL_CALL = true; //手机取消通话请求
            // This branches on LibMain's sdkType, not on the GlobalData.SDK_TYPE used in onAttach;
            // for any other value the tap only sets the cancel flag.
            if (LibMain.getInstance().sdkType == 2) {
                BlinkEngine.getInstance().leaveChannel();
            } else if (LibMain.getInstance().sdkType == 1) {
                Log.i(TAG,"jmx--点击了挂断按钮--->sdk--小鱼");
                // Resets the call state to 0, then posts event 56 so that a subscriber on the
                // event bus carries out the hang-up.
                GlobalData.getInstance().setCallState(0);
                // 56: 挂断事件
                EventMsg msg = new EventMsg(56, "");
                EventBusManager.getInstance().post(msg);
            }
        }
    }

    public void setCallBean(CallBean user) {
        // A null bean is ignored and the current one is kept.
        if(user != null){
            mCallBean = user;
            // The UI refresh runs 2000 ms later and checks the views and the activity again,
            // because either may be null by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG,"setCallBean nickname:" + mCallBean.nickName + " avatarUrl:" + mCallBean.avatarUrl);
                    if(mDisplayName != null){
                        mDisplayName.setText(mCallBean.nickName);
                    }
                    if(mAvatarImg != null && getActivity() != null){
                        Glide.with(getActivity()).load(mCallBean.avatarUrl).error(R.drawable.ic_nemo_online)
                                .into(mAvatarImg);
                    }
                }
            },2*1000);
        }
    }

    public String getTv(){
        // Call this only after onViewCreated; before that mWaitingNumber is null.
        return mWaitingNumber.getText().toString();
    }


    private void _startAutoTimeTask() {
        // Cancelling first restarts the count at 0 and avoids two timers running at once.
        _cancleAutoTimeTask();
        mAutoCancelTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks run at 0 s, 1 s, 2 s and so on, so the count reaches 10 on the tenth tick,
                // about 9 seconds after the start.
                curAutoCancelTimes += 1;
                Log.i(TAG, "jmx---curAutoCancelTimes-->"+curAutoCancelTimes);
                if(curAutoCancelTimes == 10) {  // 10秒未连接上自动断开通话
                    // The count is reset before the check, so if the call is not ended and the
                    // fragment is not hidden, counting starts again and the check repeats every
                    // ten ticks.
                    curAutoCancelTimes = 0;
                    // Auto-hangup fires only while the fragment is visible and the status text
                    // still reads the layout's "connecting" text; once setWaitingLay changes it, the countdown
                    // no longer ends the call. This runs on the Timer thread, not the main thread.
                    if (!isHidden() && mWaitingNumber.getText().toString().trim().equals(mWaitingNumber.getContext().getString(R.string.zalritix_connecting))) {
                        Log.i(TAG,"jmx-----xiaosi");
                        GlobalData.getInstance().setCallState(0);
                        // Cancelling the timer from inside its own task stops later runs but lets
                        // this run finish.
                        _cancleAutoTimeTask();

                        // With no listener set, the call state is still reset and the activity is
                        // still finished, but nobody is told of the hang-up.
                        if (LibMain.getInstance().getSendXmppMsgListener() != null) {
                            if(GlobalData.SDK_TYPE == 2){
                                LibMain.getInstance().getSendXmppMsgListener().hangup(blinkCallActivity.mIsIncomingCall);
                            }else if(GlobalData.SDK_TYPE == 1){
                                LibMain.getInstance().getSendXmppMsgListener().hangup(businessActivity.mIsIncomingCall);
                            }
                        }
                       getActivity().finish();
                    }
                    //切换后台，停止倒数
                    if (isHidden()) {
                        _cancleAutoTimeTask();
                    }
                }
            }
        };
        mAutoCancelTimer = new Timer();
        // java.util.Timer runs the task on its own background thread with no initial delay and a
        // 1000 ms period.
        mAutoCancelTimer.schedule(mAutoCancelTimerTask, 0, 1000);
    }

    private void _cancleAutoTimeTask(){
        // Resetting the count and nulling both fields makes a repeated call harmless when nothing
        // is scheduled.
        curAutoCancelTimes = 0;
        if (mAutoCancelTimer != null) {
            mAutoCancelTimer.cancel();
            mAutoCancelTimer = null;
        }
        if(mAutoCancelTimerTask != null){
            mAutoCancelTimerTask.cancel();
            mAutoCancelTimerTask = null;
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // Dropping the host references means the fragment no longer holds the activity after
        // detaching.
        businessActivity = null;
        blinkCallActivity = null;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Stops the countdown along with the view, since the task reads mWaitingNumber on every
        // tenth tick.
        _cancleAutoTimeTask();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
