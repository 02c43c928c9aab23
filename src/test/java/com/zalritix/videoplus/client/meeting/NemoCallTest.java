package com.zalritix.videoplus.client.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.galtetia.bj.calllib.R;
import com.galtetia.bj.calllib.activity.IncomingCallActivity;
import com.galtetia.bj.calllib.activity.OnlyBusinessActivity;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.dialog.GeneralTipDialog;
import com.valvirex.sdk.callbacks.NemoSDK;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.push.PushApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * Meeting calls over the Nemo SDK (the app built for 小鱼, GlobalData.SDK_TYPE 1): a call
 * invitation pushed to the logged-in user rings, answering joins the meeting in
 * OnlyBusinessActivity. The SDK's native engine is the stand-in in stubs/vulture.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoCallTest {
    private final PushApp app = new PushApp();

    @Before
    public void nemoBuild() throws Exception {
        GlobalData.SDK_TYPE = 1;
        AppDriver.setStatic(GlobalData.class, "instance", null);
        AppDriver.setStatic(LibMain.class, "instance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        app.close();
        // The SDK ends with the process.
        Method shutdown = NemoSDK.class.getDeclaredMethod("shutdown");
        shutdown.setAccessible(true);
        shutdown.invoke(null);
        GlobalData.SDK_TYPE = 2;
    }

    /** A friend's call invitation to the meeting arrives as a push; the ringing screen is answered. */
    private OnlyBusinessActivity answerInvitation(String phone, String number) throws Exception {
        app.startLoggedIn(phone);
        PushApp.foreground(true);
        JSONObject data = new JSONObject().put("oldMsgType", 55).put("nickName", "Bob").put("phoneNum", "13900139017")
                .put("roomId", "1700000000017_0017").put("number", number).put("password", "");
        app.pushWhenRegistered("videoCall", data.toString(), "Bob", "Bob is calling");
        Activity ring = app.next(10000);
        assertTrue(String.valueOf(ring), ring instanceof IncomingCallActivity);
        ring.findViewById(R.id.video_answer_iv).performClick();
        Dialog wifi = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(wifi), wifi instanceof GeneralTipDialog && wifi.isShowing());
        wifi.findViewById(R.id.subscribe).performClick();
        Activity call = app.next(10000);
        assertTrue(String.valueOf(call), call instanceof OnlyBusinessActivity);
        return (OnlyBusinessActivity) call;
    }

    @Test
    public void anAnsweredInvitationJoinsTheMeetingShowsItsVideoAndTheEndButtonHangsUp() throws Exception {
        OnlyBusinessActivity call = answerInvitation("13800138017", "91700017");
        ViewGroup video = (ViewGroup) call.findViewById(R.id.remote_video_view);
        View remoteMute = call.findViewById(R.id.remote_audio_mute);
        assertTrue(app.until(() -> GlobalData.getInstance().getXySdkCallState() == 3 && video.getChildCount() == 1
                && remoteMute.getVisibility() == View.GONE, 10000));

        // Muting the microphone shows on the far end's cell (the stand-in echoes it).
        call.findViewById(R.id.mute_btn).performClick();
        assertTrue(app.until(() -> remoteMute.getVisibility() == View.VISIBLE, 10000));

        call.findViewById(R.id.endcall_btn).performClick();
        assertTrue(app.until(call::isFinishing, 10000));
        assertEquals(0, GlobalData.getInstance().getCallState());
    }

    @Test
    public void anInvitationWithoutAMeetingNumberFailsTheCallAndClosesTheScreen() throws Exception {
        OnlyBusinessActivity call = answerInvitation("13800138027", "");
        // the toast is posted to the main looper, while the screen finishes on the SDK's thread
        assertTrue(app.until(() -> call.isFinishing() && "呼叫失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
