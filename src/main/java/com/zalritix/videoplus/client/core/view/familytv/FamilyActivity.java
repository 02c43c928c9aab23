/*
 * Shows the user's family TV list and lets them scan to add, select, rename or unbind a TV, plus
 * an optional promotion image whose tap opens a web page. On create it registers with EventBus and
 * builds two presenters. It then asks for the device list and, unless the x3shop module is
 * disabled, the promotion config; the presenters answer through onDevicesLoaded, onLoadFailed and
 * onConfigLoaded. The devices list is handed to the adapter, and the rename and select callbacks
 * index into it by position. Unbinding reports through a callback, while the loading dialog opened
 * for selection is closed by EventBus messages 1027 and 1028 in onMessageEvent.
 */
package com.zalritix.videoplus.client.core.view.familytv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.api.FamilyTvRepository;
import com.zalritix.videoplus.client.core.api.ReportTickedFamilyTvSubscriber;
import com.zalritix.videoplus.client.core.api.MsgResultCallback;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.bean.familytv.X3Config;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.contract.person.DeviceListContract;
import com.zalritix.videoplus.client.core.contract.person.X3ConfigContract;
import com.zalritix.videoplus.client.core.dao.FamilyDeviceDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.FamilyDevicePresenter;
import com.zalritix.videoplus.client.core.presenter.X3ConfigPresenter;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.utils.TextFormatUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.videocall.VideoCallManager;
import com.zalritix.videoplus.client.widget.CustomDialog;
import com.zalritix.videoplus.client.widget.CustomToast;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.RecycleViewDivider;
import com.zalritix.videoplus.client.widget.VpRecyclerView;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.JsonResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 家庭TV列表页
 */
public class FamilyActivity extends BaseToolbarActivity implements DeviceListContract.DeviceListView, X3ConfigContract.X3ConfigView,
        FamilyAdapter.OnDeviceActionListener {

    private static final String TAG = FamilyActivity.class.getSimpleName();

    @BindView(R.id.rv_list)
    VpRecyclerView mRecyclerView;
    @BindView(R.id.ll_list_layout)
    LinearLayout llListLayout;
    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;
    @BindView(R.id.iv_x3)
    ImageView ivX3;
    @BindView(R.id.sv_none)
    ScrollView svNone;
    @BindView(R.id.tv_x3)
    TextView tvX3;
    @BindView(R.id.iv_device_null)
    ImageView ivDeviceNull;

    /**
     * Created in onCreate with this activity as its listener, so onDelete, onRename and onSelect
     * arrive here.
     */
    private FamilyAdapter adapter;

    private DeviceListContract.Presenter presenter;
    private X3ConfigPresenter devicePresenter;
    LoadingDialog loadingDialog;

    /**
     * Replaced by onDevicesLoaded only when a non-empty list arrives, and handed to the adapter;
     * onRename and onSelect use adapter positions as indexes into it, so it must stay in step with
     * what the adapter shows.
     */
    private List<FamilyDevice> devices = new ArrayList<>();

    /**
     * Null until onConfigLoaded runs; the iv_x3 click case checks it before use.
     */
    private X3Config.DataBean x3Config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; onMessageEvent receives nothing before this line
        // runs.
        EventBus.getDefault().register(this);
        // Each presenter keeps this activity as its view and reports back through the
        // DeviceListView and X3ConfigView callbacks.
        presenter = new FamilyDevicePresenter(this);
        devicePresenter = new X3ConfigPresenter(this);

        setToolbarTitle(getString(R.string.familyTV_title));
        setRightViews(true, R.drawable.selector_img_qrscanning, false, 0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        adapter = new FamilyAdapter();
        // Set before setAdapter so item actions can reach the activity from the first bind.
        adapter.onDeviceActionListener = this;
        mRecyclerView.setAdapter(adapter);

        loadingDialog = new LoadingDialog(this);
        // With cancelable off the user cannot close the loading dialog, so every path that shows
        // it must dismiss it itself.
        loadingDialog.cancelable = false;

        // State 0 is set before each plain list request, here and on retry through
        // load_result_view; showEmptyState switches to state 2.
        loadResultView.setState(0);
        loadDevices();

        // With the x3shop module enabled the promotion config is requested; otherwise the
        // placeholder image is hidden and the result view gets a fixed height of dimen_360.
        if (!ServerConfig.getInstance().isModuleDisabled("x3shop")) {
            devicePresenter.getX3Config2();
        }else{
            ivDeviceNull.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = loadResultView.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.dimen_360);
            loadResultView.setLayoutParams(layoutParams);
        }
        // Runs after the first load has started, so an isAddSuccess launch triggers a second
        // request, the forced one.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching an existing instance goes through the same isAddSuccess check as
        // the launching one.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only a true isAddSuccess extra acts; a missing extra defaults to false and a null intent
        // is skipped.
        if (intent != null && intent.getBooleanExtra("isAddSuccess", false)) {
            CustomToast.Builder builder = new CustomToast.Builder(this);
            builder.success = true;
            builder.setTitle(R.string.scan_success).setSubTitle(R.string.scan_success_desc).show();
            reloadDevices();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page's id from getPageName each time the page comes to the front.
        ZalritixClickAgent.setCurWidgetId(getPageName());
    }

    @Override
    public final String getPageName() {
        return "5.8";
    }

    private void loadDevices() {
        presenter.loadDevices();
    }

    /**
     * Same request as loadDevices but passing true; it is used after an add succeeds and after an
     * unbind, while the first load, the retry and event 6012 use the plain form.
     */
    private void reloadDevices() {
        presenter.loadDevices(true);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_family;
    }

    /**
     * All four ids come through the generated binding, which wraps each listener in a debouncing
     * click listener.
     */
    @OnClick({R.id.toolbar_title_layout_right_iv,R.id.iv_x3, R.id.load_result_view, R.id.bt_look_home})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_result_view:
                loadResultView.setState(0);
                loadDevices();
                break;
            case R.id.toolbar_title_layout_right_iv:
                // Opens the QR scanner with fromActivity set to this class name.
                Intent intent = new Intent(this, MipcaCaptureActivity.class);
                intent.putExtra("fromActivity", "FamilyActivity");
                startActivity(intent);
                break;
            case R.id.iv_x3:
                // x3Config is set only by onConfigLoaded. If the config never arrived, there is
                // no action URL and the tap does nothing.
                String actionUrl = x3Config == null ? null : x3Config.getActionUrl();
                if (!TextUtils.isEmpty(actionUrl)) {
                    Intent actionIntent = new Intent(this, WebViewActivity.class);
                    actionIntent.putExtra("actionUrl", actionUrl);
                    startActivity(actionIntent);
                }
                break;
            case R.id.bt_look_home:
                // Only calls getTvjid on the call manager; nothing here uses a result.
                VideoCallManager.getManager().getTvjid();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDelete(final FamilyDevice device) {
        // Confirmation dialog with an empty title and cancelable off; only the positive button
        // sends the unbind request.
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this, 0.75F);
        builder.title = "";
        builder.cancelable = false;
        builder.setMessage(R.string.unbind_tips)
            .setNegativeButton(true, R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The loading dialog opened here is closed in both callback methods, so a true
                    // response, a false response and a failure all release it.
                    loadingDialog.showWithMessage(R.string.loading);
                    MsConnectManager manager = MsConnectManager.getInstance();
                    String tvUid = device.getTvUid();
                    ResponseCallback<Boolean> callback = new ResponseCallback<Boolean>() {
                        /**
                         解绑家庭TV
                         */
                        @Override
                        public void onResponse(Boolean response) {
                            loadingDialog.dismiss();
                            // Only a true response deletes the local row and reloads; false just
                            // shows the failure toast and leaves the local row in place.
                            if (response) {
                                FamilyDeviceDbManager dbManager = FamilyDeviceDbManager.getInstance();
                                if (device != null) {
                                    dbManager.familyDeviceDao.delete(device);
                                }
                                showToast(R.string.delete_success);
                                reloadDevices();
                            } else {
                                showToast(R.string.delete_failed);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            loadingDialog.dismiss();
                            showToast(R.string.delete_failed);
                        }
                    };
                    Log.i(manager.logTag, "removeRelation() start");
                    FamilyTvRepository repository = manager.mcRequests;
                    Log.i(FamilyTvRepository.TAG, "removeRelation() start");
                    // Request body: the TV's anonymous uid from getTvUid, the current phone uid
                    // turned into a string, the server domain from BIMS_DOMAIN and a fixed version
                    // tag.
                    Map<String, String> map = new HashMap<>();
                    map.put("tvAnonymousUid", tvUid);
                    map.put("phoneUid", "" + UserInfoDbManager.getInstance().getCurrentUid());
                    map.put("phoneArea", ServerConfig.getInstance().getConfig("BIMS_DOMAIN"));
                    map.put("version", "taipan6.5");
                    // The request runs on the IO scheduler and is observed on the main thread, so
                    // the callback wrapped by MsgResultCallback can dismiss the dialog and show
                    // toasts directly.
                    RetrofitClient.getInstance().getImcApi().removeRelation(map).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MsgResultCallback(repository, IMCApi.MC.removeRelation, callback));
                    // These end logs are written as soon as subscribe returns, before any
                    // response, because the request runs asynchronously.
                    Log.i(FamilyTvRepository.TAG, "removeRelation() end");
                    Log.i(manager.logTag, "removeRelation() end");
                }
            }).create().show();
    }

    /**
     * Shared with the rename watcher: the text seen before each edit and the cursor range read
     * after it. They live on the activity, so each rename dialog reuses them.
     */
    private CharSequence lastNickname;
    // EditText光标所在的位置
    private int selectionStart;
    private int selectionEnd;
    /**
     * Length at which the watcher starts trimming input; the OK button checks
     * TextFormatUtils.isValidName separately.
     */
    private final int maxNicknameLength = 11;

    /**
     * 设备重命名
     */
    @Override
    public final void onRename(final int position, final FamilyDevice device) {
        View layout = getLayoutInflater().inflate(R.layout.family_dialog_edit, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The dialog content is 75 percent of the display width, with its height wrapping the
        // content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (wm.getDefaultDisplay()
                .getWidth() * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        final EditText editText = ButterKnife.findById(layout, R.id.et_rename);
        // The watcher is attached before the stored nickname is set below, so it also runs for
        // that initial text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastNickname = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();

                // Once the length reaches 11, the text from one before the cursor to the selection
                // end is removed, written back into the field, and the cursor is put back at its
                // earlier start.
                if (lastNickname.length() >= maxNicknameLength) {// 已达最大字节限制
                    showToast(R.string.nickname_max);
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }

            }
        });
        editText.setText(device.getOwnerNickName());
        // An AlertDialog whose view holds no text editor blocks the soft keyboard, so a
        // placeholder EditText is set first; after show() the window content is replaced by the
        // inflated layout at the computed width.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_theme).create();
        dialog.setView(new EditText(this));
        dialog.show();
        dialog.getWindow().setContentView(layout, lp);

        View btnOk = ButterKnife.findById(layout, R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newNickName = editText.getText().toString().trim();
                // Input is trimmed first, so text made only of spaces counts as empty.
                if (TextUtils.isEmpty(newNickName)) {
                    showToast(R.string.nickname_null);
                } else if (TextFormatUtils.isValidName(newNickName)) {// 10位以内
                    Log.i(TAG, "rename:" + newNickName);
                    devices.get(position).setOwnerNickName(newNickName);// 必须用此对象修改后再存数据库
                    // The adapter is then given the list again, with -1 passed as the selected
                    // position.
                    FamilyDeviceDbManager.getInstance().familyDeviceDao.insertOrReplace(device);
                    adapter.setDevices(devices, -1);
                    dialog.dismiss();
                } else {
                    // An invalid name shows a hint and leaves the dialog open for another try.
                    showToast(R.string.nickname_tip_ten);
                }
            }
        });
        View btnCancel = ButterKnife.findById(layout, R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择设备
     *
     * @param position
     */
    @Override
    public final void onSelect(int position) {
        // In this class, only onMessageEvent closes this loading dialog, on types 1027 and 1028;
        // the request below sets no callback here that dismisses it.
        loadingDialog.showWithMessage(R.string.loading);
        FamilyDevice df = devices.get(position);
        String deviceId = df.getTvUid();
        // A relation type equal to DEFAULTUSER is sent as OWN; any other value, null included,
        // becomes OTHER.
        String type = TextUtils.equals(df.getRelationType(), "DEFAULTUSER") ? "OWN" : "OTHER";
        MsConnectManager manager = MsConnectManager.getInstance();
        FamilyTvRepository repository = manager.mcRequests;
        JsonResultCallback callback = new JsonResultCallback(manager);
        Map<String, String> map = new HashMap<>();
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        map.put("tvUid", deviceId);
        map.put("type", type);
        map.put("uid", "" + userInfo.getUid());
        RetrofitClient.getInstance().getImcApi().reportTickedFamilyTv(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportTickedFamilyTvSubscriber(repository, IMCApi.MC.reportTickedFamilyTv, callback));
    }

    // ==== 事件通知 ==================================================================================================

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent2 event2) {
        Log.i(TAG, "onMessageEvent result :" + event2.toString());
        switch (event2.type) {
            case 1027:// 选中家庭设备
                loadingDialog.dismiss();

                // The selected row comes from adapter.clickPosition, not from the event, and the
                // checked map is reset so only that row is marked.
                int clickPosition = adapter.clickPosition;
                adapter.checkedItems.clear();
                adapter.selectedPosition = clickPosition;
                adapter.checkedItems.put(clickPosition, true);
                // The chosen device becomes the app-wide current device and its tvUid is saved
                // under deviceid; then 6009 is posted for other subscribers.
                App.getInstance().familyDevice = adapter.devices.get(clickPosition);
                SharedPrefUtils.getInstance().saveString(adapter.context, "deviceid", adapter.devices
                    .get(clickPosition)
                    .getTvUid());
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new MessageEvent2(6009));
                break;
            case 1028:// 选中设备失败
                ToastUtils.showToast(this, getResources().getString(R.string.msg_reportfamilytv_failure));
                loadingDialog.dismiss();
                break;
            case 6012:
                // Event 6012 reloads with the plain, unforced request.
                loadDevices();
                break;
            default:
                break;

        }
    }

    @Override
    public final void onConfigLoaded(List<X3Config.DataBean> x3Config) {
        tvX3.setVisibility(View.VISIBLE);
        // Picks the entry that findX3Config returns for 3 and loads its image into iv_x3 with
        // holder_x3 as placeholder; the same entry supplies the URL for the iv_x3 tap.
        this.x3Config = X3ConfigPresenter.findX3Config(x3Config, 3);
        //加载图片
        ImageLoader2.getInstance().loadImageWithPlaceholder(this, this.x3Config.getImageUrl(),
            R.drawable.holder_x3,
            ivX3);
    }

    @Override
    public final void onDevicesLoaded(List<FamilyDevice> devices, int selectedPosition) {
        // A null or empty list goes to the empty state, the same as a failed load.
        if (null != devices && devices.size() > 0) {
            this.devices = devices;
            adapter.setDevices(this.devices, selectedPosition);
            llListLayout.setVisibility(View.VISIBLE);
            svNone.setVisibility(View.GONE);
        } else {
            showEmptyState();
        }
    }

    @Override
    public final void onLoadFailed() {
        Log.i(TAG, "onFailure:");
        showEmptyState();
    }

    /**
     * Used for both an empty result and a failed load. It shows the empty message and image, swaps
     * the list for the empty scroll view, deletes every locally stored device and resets the app's
     * current device to a new empty FamilyDevice, so a failed request also clears the local copy.
     */
    private void showEmptyState() {
        loadResultView.setState(2);
        loadResultView.setTvLoadResult(R.string.device_list_null);
        loadResultView.setIvResult(R.drawable.img_devices_null);

        llListLayout.setVisibility(View.GONE);
        svNone.setVisibility(View.VISIBLE);

        FamilyDeviceDbManager.getInstance().familyDeviceDao.deleteAll();
        App.getInstance().familyDevice = new FamilyDevice();
    }

}
