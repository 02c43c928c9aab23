/*
 * Turns the screen into a remote control for a family TV: each button sends a key name in an XMPP
 * message from the logged-in user to the chosen device. loadData reads the user and the stored
 * device list, takes the current device from the app-wide familyDevice and builds the toolbar
 * title. Tapping the title opens a popup list, and a selection there rereads that shared device.
 * Single presses go through onClick, while arrow and volume buttons go through onTouch, which
 * starts a Timer that keeps sending the key while the finger stays down. Before sending, both
 * paths call getToolbar, which refuses when there are no devices or the current one lacks a TV uid
 * or jid.
 */
package com.zalritix.videoplus.client.core.view.familytv;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.FamilyDeviceDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.RecycleViewDivider;
import com.zalritix.videoplus.client.widget.VpRecyclerView;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RemoteActivity extends BaseToolbarActivity {


    private static final String TAG = RemoteActivity.class.getSimpleName();

    /**
     * 遥控设备
     */
    private List<FamilyDevice> devices = new ArrayList<>();
    /**
     * Full-screen popup that holds the device list; it is built once in onCreate and shown from
     * the title click.
     */
    PopupWindow popupWindow;
    private VpRecyclerView deviceListView;
    private RemoteDeviceAdapter deviceAdapter;
    private UserInfoBean userInfo;
    /**
     * Only one Timer drives key repeat at a time: a new press cancels and replaces it, and a
     * release cancels it and leaves it null.
     */
    private Timer repeatTimer = new Timer();

    @BindView(R.id.toolbar_title_layout_title)
    TextView mTitle;

    @BindView(R.id.iv_ok)
    ImageView ivOk;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;

    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_home)
    ImageView ivHome;

    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.iv_minus)
    ImageView ivMinus;
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;

    @BindView(R.id.iv_unmute)
    ImageView ivUnMute;
    @BindView(R.id.iv_mute)
    ImageView ivMute;

    /**
     * Target of every key message; loadData and the popup selection both set it from App's
     * familyDevice.
     */
    FamilyDevice currentDevice;
    /**
     * Created in onCreate and unregistered from EventBus in onDestroy.
     */
    private ScanRelationHelper eventSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks the bound ids up in the activity's views, so binding comes after
        // super.onCreate has set up the screen.
        ButterKnife.bind(this);

        eventSubscriber = new ScanRelationHelper(this);
        super.setRightViews(false, 0, true, R.string.setting_title);

        // The two literals differ, so this test is false and the right text becomes the settings
        // title.
        if ("TPHLJ".equals("TPJS")) {
            setRightText(getString(R.string.album_help));
            hideNavigationIcon();
        } else {
            setRightText(getString(R.string.setting_title));
        }

        //设备列表界面
        View view = LayoutInflater.from(this).inflate(R.layout.remote_devices_popup, null);
        deviceListView = ButterKnife.findById(view, R.id.rv_remote_list);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // The background drawable lets the popup dismiss on outside touches; alpha 0x60 over black
        // dims the remote behind the list.
        ColorDrawable dw = new ColorDrawable(0x60000000);
        popupWindow.setBackgroundDrawable(dw);
        // Touches that reach the popup's root view rather than a list row close it and are
        // consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        deviceAdapter = new RemoteDeviceAdapter();
        deviceListView.setLoadingMoreEnabled(false);
        deviceListView.setPullRefreshEnabled(false);
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
        deviceListView.addItemDecoration(new RecycleViewDivider(this));
        deviceListView.setAdapter(deviceAdapter);
        // The adapter reports only a display name; the device itself is read back from App's
        // familyDevice, so key messages go to whatever the adapter stored there.
        deviceAdapter.listener = new RemoteDeviceAdapter.DeviceSelectListener() {
            @Override
            public void onDeviceSelected(String deviceName) {
                popupWindow.dismiss();
                setToolbarTitle(deviceName);
                currentDevice = App.getInstance().familyDevice;
            }
        };

        loadData();
    }

    /**
     * Called once from onCreate; it reads the current user that sendKeyEvent2 needs and replaces
     * devices with the stored list.
     */
    final void loadData() {
        userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        devices = FamilyDeviceDbManager.getInstance().loadDevices();
        currentDevice = App.getInstance().familyDevice;
        if (devices.size() > 0) {
            // A device with no owner nickname counts as no choice, so the first stored device
            // becomes the shared current device.
            if (TextUtils.isEmpty(currentDevice.getOwnerNickName())) {
                App.getInstance().familyDevice = devices.get(0);
                currentDevice = App.getInstance().familyDevice;
            }
            if (TextUtils.equals("UNTOGETHER_OFFLINE", currentDevice.getState())) {
                showToast(R.string.remote_device_no_login);
            }
            // indexOf relies on FamilyDevice equality; -1 means the current device is not in the
            // stored list, and that index is still passed to the adapter.
            int index = devices.indexOf(currentDevice);
            if (index == -1) {
                showToast(R.string.remote_no_tvchoice);
            }
            deviceAdapter.setDevices(devices, index);
            // For owner nickname "Home" and num 3 on an unshared device (owner and raw nickname
            // equal), the title is "Home", then the family string, then " (3)". A shared device,
            // or num 0, gets no count.
            String title = currentDevice.getOwnerNickName() + getString(R.string.family);
            if (currentDevice.getNum() > 0 && TextUtils.equals(currentDevice.getOwnerNickName(), currentDevice.getRawNickName())) {//判断非共享设备
                title += " (" + currentDevice.getNum() + ")";
            }
            setToolbarTitle(title);
            limitTitleLength();
            Drawable drawable = getResources().getDrawable(R.drawable.btn_remote_select_selector);
            // The selector arrow is drawn at half its minimum size at the right end of the title.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
            titleView.setCompoundDrawables(null, null, drawable, null);
            titleView.setClickable(true);
        } else {
            setToolbarTitle(getString(R.string.remote_none));
            showToast(R.string.remote_need_family_device);
            // With no devices the title cannot be clicked, so the popup cannot open.
            titleView.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(eventSubscriber);
        eventSubscriber.callback = null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_remote;
    }


    @OnClick({R.id.iv_top, R.id.iv_bottom, R.id.iv_left, R.id.iv_right, R.id.iv_ok,
            R.id.iv_mute, R.id.iv_unmute, R.id.iv_menu, R.id.iv_back, R.id.iv_home,
            R.id.iv_add, R.id.iv_minus, R.id.toolbar_title_layout_title,
            R.id.toolbar_title_layout_right_tv, R.id.toolbar_title_layout_right_iv})
    public void onClick(View view) {
        // The right text and right icon are handled first and return before any device check, so
        // they work with no device.
        if (view.getId() == R.id.toolbar_title_layout_right_tv) {
            if ("TPHLJ".equals("TPJS")) {
                startActivity(new Intent(this, YkqHelpActivity.class));
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        } else if (view.getId() == R.id.toolbar_title_layout_right_iv) {
            // Scanning needs a logged-in user; otherwise LoginActivity opens with type 1.
            if (UserInfoDbManager.getInstance().isLoggedIn()) {
                Intent mipcaActivity = new Intent(this, MipcaCaptureActivity.class);
                mipcaActivity.putExtra("fromActivity", "RemoteActivity");
                startActivity(mipcaActivity);

            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            return;
        }
        // Every button except the title goes through getToolbar, and so does the title when there
        // are no devices. A true result means a toast was shown and nothing is sent.
        if (view.getId() != R.id.toolbar_title_layout_title || devices == null || devices.size() == 0) {
            if (getToolbar()) {
                return;
            }
        }
        // Arrow and volume ids have no case here; their keys are sent only from onTouch through
        // KeyRepeatTask.
        switch (view.getId()) {
            case R.id.iv_ok:
                sendKeyEvent2("center");
                break;
            case R.id.iv_menu:
                sendKeyEvent2("menu");
                break;
            case R.id.iv_home:
                sendKeyEvent2("home");
                break;
            case R.id.iv_back:
                sendKeyEvent2("back");
                break;
            case R.id.iv_unmute:
                sendKeyEvent2("unMute");
                break;
            case R.id.iv_mute:
                sendKeyEvent2("mute");
                break;
            case R.id.toolbar_title_layout_title:
                Log.i("family", "select");
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Returns true when no key can be sent, after showing the matching toast. It checks for an
     * empty list first, then for a current device missing its TV uid or jid, so currentDevice must
     * be set whenever devices is non-empty.
     */
    private boolean getToolbar() {
        if (devices == null || devices.size() == 0) {
            showToast(R.string.remote_need_family_device);
            return true;
        }
        if (TextUtils.isEmpty(currentDevice.getTvUid()) || TextUtils.isEmpty(currentDevice.getJid())) {
            showToast(R.string.remote_choice_tv_tip);
            return true;
        }
        return false;
    }

    @OnTouch({R.id.iv_top, R.id.iv_bottom, R.id.iv_left, R.id.iv_right, R.id.iv_add, R.id.iv_minus})
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(TAG, "onTouch:" + event.getAction());
        // The availability check runs once per press; returning true consumes the press so no
        // timer starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getToolbar()) {
                return true;
            }
            KeyRepeatTask repeatTask = new KeyRepeatTask(v);
            if (repeatTimer == null) {
                repeatTimer = new Timer();
            } else {
                // Cancelling the old Timer first keeps a single repeating task, for example when a
                // second button goes down before the first is released.
                repeatTimer.cancel();
                repeatTimer = null;
                repeatTimer = new Timer();
            }
            // The first key is sent at once and then repeats every 200 ms until ACTION_UP or
            // ACTION_CANCEL. A move event does not stop the timer.
            repeatTimer.schedule(repeatTask, 0, 200);
        }
        // Release or cancel stops the repeat; a send that is already running may still finish.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (repeatTimer != null) {
                repeatTimer.cancel();
                repeatTimer = null;
            }
        }
        // Returning false leaves the event unconsumed, so the bound click listener also sees it;
        // onClick has no case for these ids beyond the device check.
        return false;
    }

    /**
     * Runs on the Timer's background thread, so arrow and volume keys are sent off the UI thread.
     * It maps the pressed view to a key name, and any other id sends nothing.
     */
    final class KeyRepeatTask extends TimerTask {
        private View targetView;

        public KeyRepeatTask(View view) {
            this.targetView = view;
        }

        @Override
        public void run() {
            switch (targetView.getId()) {
                case R.id.iv_top:
                    sendKeyEvent2("up");
                    break;
                case R.id.iv_bottom:
                    sendKeyEvent2("down");
                    break;
                case R.id.iv_left:
                    sendKeyEvent2("left");
                    break;
                case R.id.iv_right:
                    sendKeyEvent2("right");
                    break;
                case R.id.iv_add:
                    sendKeyEvent2("volAdd");
                    break;
                case R.id.iv_minus:
                    sendKeyEvent2("volDel");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds one XMPP message of type 13 from the logged-in user to currentDevice, addressed by
     * its jid and raw nickname, with the key in a JSON body. For status "up" the body is
     * {"keyEvent":"up"}. The status is inserted unescaped, so it must be one of the plain key
     * names used here.
     */
    private void sendKeyEvent2(String status) {
        ComNode node = new ComNode();
        node.setJid(userInfo.getJid());
        node.setNickname(userInfo.getNickName());
        // Concatenation turns the uid into its decimal text.
        node.setUid(userInfo.getUid() + "");

        Message message = new Message();
        message.setType(13);
        message.setFrom(node);
        ComNode tvNode = new ComNode();
        tvNode.setJid(currentDevice.getJid());
        tvNode.setNickname(currentDevice.getRawNickName());
        ComNode[] nodes = {tvNode};
        message.setTo(nodes);
        message.setSubject("send keyEvent");
        message.setBody("{\"keyEvent\":\"" + status + "\"}");
        Log.d(TAG, "sendKeyEvent()------json:" + message.toString());
        XmppManager.getInstance().sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so it is restored after returning from another screen.
        ZalritixClickAgent.setCurWidgetId("14");
    }
}
