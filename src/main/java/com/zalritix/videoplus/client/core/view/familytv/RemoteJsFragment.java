/*
 * Drives a TV remote screen. onViewCreated loads the stored family devices and picks the app-wide
 * current device, falling back to the first stored one when the current device has no owner
 * nickname. It then puts that device's label in the title and prepares a popup list for switching
 * devices. A tap on the title opens that list. Tap buttons send one named key, while the direction
 * and volume buttons repeat their key from a Timer while held. Each key is sent by sendKeyEvent3
 * as an XMPP message from the logged-in user to the selected device's jid.
 */
package com.zalritix.videoplus.client.core.view.familytv;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.zalritix.msg.xmpp.ComNode;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.FamilyDeviceDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.RecycleViewDivider;
import com.zalritix.videoplus.client.widget.VpRecyclerView;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RemoteJsFragment extends Fragment {
    private static final String TAG = RemoteJsFragment.class.getSimpleName();

    @BindView(R.id.toolbar_title_layout_title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_layout_left_tv)
    TextView toolbarTitleLayoutLeftTv;
    @BindView(R.id.toolbar_title_layout_right_tv)
    TextView toolbarTitleLayoutRightTv;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.iv_minus)
    ImageView ivMinus;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_unmute)
    ImageView ivUnMute;
    @BindView(R.id.iv_mute)
    ImageView ivMute;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_ok)
    ImageView ivOk;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;
    /**
     * The list lives in the popup's own content view, not in the fragment layout.
     */
    private VpRecyclerView deviceListView;
    private RemoteDeviceAdapter deviceAdapter;
    private Context context;
    PopupWindow popupWindow;
    private UserInfoBean userInfo;
    private List<FamilyDevice> devices=new ArrayList<>();
    /**
     * Device that keys are sent to; it is kept in step with App.getInstance().familyDevice at
     * setup and after each pick in the popup.
     */
    FamilyDevice selectedDevice;
    /**
     * Drives key repeat; it is cancelled and replaced on each press, because a cancelled Timer
     * cannot schedule again.
     */
    private Timer timer = new Timer();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_remote, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the context stored in onAttach, which the framework calls before the view is
        // created.
        View contentView = LayoutInflater.from(context).inflate(R.layout.remote_devices_popup, null);
        deviceListView = ButterKnife.findById(contentView, R.id.rv_remote_list);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x60000000);
        popupWindow.setBackgroundDrawable(dw);
        // Any touch that reaches the content view itself closes the popup and is consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        deviceAdapter = new RemoteDeviceAdapter();
        toolbar.setNavigationIcon(null);
        toolbarTitleLayoutRightTv.setText(R.string.album_help);

        deviceListView.setLoadingMoreEnabled(false);
        deviceListView.setPullRefreshEnabled(false);
        deviceListView.setLayoutManager(new LinearLayoutManager(context));
        deviceListView.addItemDecoration(new RecycleViewDivider(context));
        deviceListView.setAdapter(deviceAdapter);

        // By the time this runs, the adapter has already stored the picked device in App, so the
        // listener reads it back from there.
        deviceAdapter.listener = new RemoteDeviceAdapter.DeviceSelectListener() {
            @Override
            public void onDeviceSelected(String nickName) {
                popupWindow.dismiss();
                mTitle.setText(nickName);
                selectedDevice=App.getInstance().familyDevice;
            }
        };


        userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        devices = FamilyDeviceDbManager.getInstance().loadDevices();
        selectedDevice=App.getInstance().familyDevice;
        if (devices.size() > 0) {

            // An empty owner nickname is treated as no device chosen yet, so the first stored
            // device becomes current.
            if (TextUtils.isEmpty(selectedDevice.getOwnerNickName())) {
                App.getInstance().familyDevice = devices.get(0);
                selectedDevice=App.getInstance().familyDevice;
            }
            // An offline device stays selected; only a toast warns.
            if (TextUtils.equals("UNTOGETHER_OFFLINE", selectedDevice.getState())) {
                showToast(R.string.remote_device_no_login);
            }

            // The index is -1 when the current device is not in the loaded list; setDevices then
            // keeps the adapter's earlier check position.
            int deviceIndex = devices.indexOf(selectedDevice);
            if (deviceIndex == -1) {
                showToast(R.string.remote_no_tvchoice);
            }
            deviceAdapter.setDevices(devices, deviceIndex);

            // Uses the same label rule as the adapter rows, so the title matches the text of the
            // checked row.
            String nickName = selectedDevice.getOwnerNickName() + getString(R.string.family);
            if (selectedDevice.getNum() > 0 && TextUtils.equals(selectedDevice.getOwnerNickName(), selectedDevice.getRawNickName())) {
                nickName = nickName + " (" + selectedDevice.getNum() + ")";
            }
            mTitle.setText(nickName);
            mTitle.setMaxLines(1);
            mTitle.setMaxEms(8);
            Drawable right = getResources().getDrawable(R.drawable.btn_remote_select_selector);
            // Bounds are half the drawable's minimum size, for example 48x48 gives 24x24;
            // setCompoundDrawables needs explicit bounds.
            right.setBounds(0, 0, right.getMinimumWidth() / 2, right.getMinimumHeight() / 2);
            mTitle.setCompoundDrawables(null, null, right, null);
            mTitle.setClickable(true);

        } else {
            // With no devices the title cannot open the picker.
            mTitle.setText(getString(R.string.remote_none));
            showToast(R.string.remote_need_family_device);
            mTitle.setClickable(false);
        }



    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @OnClick({R.id.toolbar_title_layout_right_tv, R.id.toolbar_title_layout_title, R.id.iv_ok, R.id.iv_menu,
            R.id.iv_home, R.id.iv_back, R.id.iv_unmute, R.id.iv_mute,
            R.id.iv_top, R.id.iv_bottom, R.id.iv_left, R.id.iv_right, R.id.iv_add, R.id.iv_minus})
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_title_layout_right_tv) {
            Intent intent = new Intent(context, YkqHelpActivity.class);
            startActivity(intent);
        }
        // Every other control except the title requires a device with both a TV uid and a jid.
        if (view.getId() != R.id.toolbar_title_layout_title && isDeviceNotReady()) {
            return;
        }
        // Direction and volume ids also reach this switch but have no case, because onTouch sends
        // their keys.
        switch (view.getId()) {
            case R.id.toolbar_title_layout_title:
                Log.i("family", "select");
                // Shown centered over the window, because the popup is sized MATCH_PARENT in both
                // directions.
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_ok:
                sendKeyEvent3("center");
                break;
            case R.id.iv_menu:
                sendKeyEvent3("menu");
                break;
            case R.id.iv_home:
                sendKeyEvent3("home");
                break;
            case R.id.iv_back:
                sendKeyEvent3("back");
                break;
            case R.id.iv_unmute:
                sendKeyEvent3("unMute");
                break;
            case R.id.iv_mute:
                sendKeyEvent3("mute");
                break;
        }
    }

    /**
     * Returns true after showing a toast when there is no device list or the selected device lacks
     * a TV uid or jid; the empty-list message wins when both hold.
     */
    private boolean isDeviceNotReady() {
        boolean result = false;
        if (devices == null || devices.size() == 0) {
            showToast(R.string.remote_need_family_device);
            result = true;
        }else if (TextUtils.isEmpty(selectedDevice.getTvUid()) || TextUtils.isEmpty(selectedDevice.getJid())) {
            showToast(R.string.remote_choice_tv_tip);
            result = true;
        }
        return result;
    }

    private void showToast(int id) {
        ToastUtils.showToast(context, getString(id));
    }

    @OnTouch({R.id.iv_top, R.id.iv_bottom, R.id.iv_left, R.id.iv_right, R.id.iv_add, R.id.iv_minus})
    public boolean onTouch(View view, MotionEvent event) {
        Log.i(TAG, "onTouch:" + event.getAction());
        // A press starts repeating: one key is sent at once, then one every 200 ms, so a
        // one-second hold sends about six keys.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isDeviceNotReady()) {
                return true;
            }
            TimerTask task = new KeyRepeatTask(view);
            // Any Timer left from an earlier press is cancelled first, so only one repeat runs at
            // a time.
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel();
                timer = null;
                timer = new Timer();
            }
            timer.schedule(task, 0, 200);
        }
        // Release or cancel stops repeating; timer is left null and recreated on the next press.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        // Returning false lets the event continue, so the view's click handling still receives it.
        return false;
    }


    /**
     * Maps the held view's id to a key name; run executes on the Timer's background thread, not
     * the UI thread.
     */
    final class KeyRepeatTask extends TimerTask {
        private View view;

        public KeyRepeatTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.iv_top:
                    sendKeyEvent3("up");
                    break;
                case R.id.iv_bottom:
                    sendKeyEvent3("down");
                    break;
                case R.id.iv_left:
                    sendKeyEvent3("left");
                    break;
                case R.id.iv_right:
                    sendKeyEvent3("right");
                    break;
                case R.id.iv_add:
                    sendKeyEvent3("volAdd");
                    break;
                case R.id.iv_minus:
                    sendKeyEvent3("volDel");
                    break;
            }
        }
    }


    /**
     * Sends a key event to the selected TV over XMPP.
     */
    private void sendKeyEvent3(String direction) {
        // The sender is built from the logged-in user read at setup; the uid becomes a string by
        // concatenation.
        ComNode from = new ComNode();
        from.setJid(userInfo.getJid());
        from.setNickname(userInfo.getNickName());
        from.setUid(userInfo.getUid() + "");
        // There is a single recipient: the selected device's jid with its raw nickname.
        ComNode[] to = new ComNode[1];

        ComNode conNode = new ComNode();
        conNode.setJid(selectedDevice.getJid());
        conNode.setNickname(selectedDevice.getRawNickName());
        to[0] = conNode;

        Message messageObj = new Message();
        messageObj.setType(13);
        messageObj.setFrom(from);
        messageObj.setTo(to);
        messageObj.setSubject("send keyEvent");
        // The body is JSON built by hand; for example, direction up gives {"keyEvent":"up"}.
        messageObj.setBody("{\"keyEvent\":\"" + direction + "\"}");
        Log.d(TAG, "sendKeyEvent()------json:" + messageObj.toString());

        // Passes the finished message to the shared XmppManager instance for delivery.
        XmppManager.getInstance().sendMessage(messageObj);
    }

}
