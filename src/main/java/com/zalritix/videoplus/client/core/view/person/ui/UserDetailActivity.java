/*
 * Shows the signed-in user's profile and handles logout. initView fills the name, nickname, phone
 * and avatar from the stored user; it runs on create and again on every resume, so the stored user
 * is re-read whenever the page comes back into view. Clicks open the photo, nickname or QR pages,
 * or a confirmation dialog whose positive button tears down push, messaging and the stored user
 * before asking the presenter to clear records. The presenter answers through onCleared, which
 * returns to login, or through onClearFailed.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.contract.person.LogoutContract;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.HistoryPresenter;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.push.PushManager;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.PermissionUtils2;
import com.zalritix.videoplus.client.widget.CustomDialog;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息页面
 */
public class UserDetailActivity extends BaseToolbarActivity implements LogoutContract.HistoryView {

    private static final String TAG = UserDetailActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_layout_title)
    TextView toolbarTitleLayoutTitle;
    @BindView(R.id.toolbar_title_layout_right_tv)
    TextView toolbarTitleLayoutRightTv;
    @BindView(R.id.toolbar_title_layout_right_iv)
    ImageView toolbarTitleLayoutRightIv;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_userNick)
    TextView tvUserNick;
    @BindView(R.id.tv_userPhone)
    TextView tvUserPhone;
    @BindView(R.id.civIcon_head)
    CircleImageView civIconHead;
    @BindView(R.id.btn_cancle)
    Button btnCancle;

    /**
     * Reloaded from UserInfoDbManager on every initView call.
     */
    private UserInfoBean userInfo;
    private Context context;
    /**
     * Recreated on each initView call, so logout uses the instance from the latest resume.
     */
    private HistoryPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ButterKnife.bind(this);
        // First fill of the views; onResume fills them again right after.
        initView();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_personinfo_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        Log.d(TAG, "initView() start");
        toolbarTitleLayoutTitle.setText(R.string.person_detail);
        toolbarTitleLayoutRightIv.setVisibility(View.GONE);
        toolbarTitleLayoutRightTv.setVisibility(View.GONE);
        btnCancle.setText(R.string.quit_account);
        userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        presenter = new HistoryPresenter(this);
        // With no stored user, this opens the login page with type 1 and finishes this
        // activity.
        if (userInfo != null) {
            // With a nickname, it shows as both name and nickname. Without one, the phone number
            // becomes the name and the nickname line is blank: an empty nickname and phone P give
            // name P, an empty nickname and phone P.
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                tvUserName.setText(userInfo.getNickName());
                tvUserNick.setText(userInfo.getNickName());
            } else {
                tvUserName.setText(userInfo.getPhoneNo());
                tvUserNick.setText("");
            }
            tvUserPhone.setText(userInfo.getPhoneNo());
            if ("TPHLJ".equals("TPJS") && TextUtils.isEmpty(userInfo.getFaceImg())) {
                civIconHead.setImageResource(R.mipmap.icon_head_light);
            } else {
                // The avatar is loaded as a circle from the face image address into the head view.
                ImageLoader2.getInstance().loadCircleAvatar(context, userInfo.getFaceImg(), civIconHead);
            }
        } else {
            Log.e(TAG, "用户信息为空");
            Intent intent = new Intent(context, LoginActivity.class);
            // Type 1 is the same extra that onCleared passes after logout.
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        }
        Log.d(TAG, "initView() end");
    }

    @OnClick({R.id.civIcon_head, R.id.tv_userNick, R.id.tv_qrCode, R.id.btn_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civIcon_head:
                // Request code 8 asks for storage access. When the call returns true the photo
                // page opens at once; onPermissionsGranted also opens that page.
                if (PermissionUtils2.requestStoragePermissions(this, 8)) {
                    startActivity(new Intent(context, PhotoSelectActivity.class));
                }
                break;
            case R.id.tv_userNick:
                startActivity(new Intent(context, UserNickActivity.class));
                break;
            case R.id.tv_qrCode:
                startActivity(new Intent(context, QrCodeActivity.class));
                break;
            case R.id.btn_cancle:
                //退出登录
                CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
                // With an empty title and cancelable set to false, the dialog shows only the
                // message and is set up to be closed through its two buttons.
                builder.title = "";
                builder.cancelable = false;
                builder
                        .setMessage(R.string.checkout_dialog_content)
                        .setNegativeButton(true, R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PushManager.unRegister(UserDetailActivity.this);
                                // The user record is cleared both before and after the messaging
                                // teardown. presenter.clearRecords runs last, and the outcome
                                // arrives through onCleared or onClearFailed.
                                UserInfoDbManager.getInstance().clearUser();
                                //清除数据库的用户信息
                                MsConnectManager.getInstance().stopMonitoring();
                                XmppManager.getInstance().disconnect();
                                UserInfoDbManager.getInstance().clearUser();
                                presenter.clearRecords();
                            }
                        })
                        .create()
                        .show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initView on each resume also sends the user to login if the stored user was
        // cleared while away.
        initView();
        ZalritixClickAgent.setCurWidgetId(getPageName());
    }

    @Override
    public final String getPageName() {
        // Page id reported to ZalritixClickAgent in onResume.
        return "5.1";
    }

    @Override
    public final void onCleared() {
        // Posts MessageEvent2 with code 1003 on the default EventBus before handing over to the
        // login page and finishing.
        EventBus.getDefault().post(new MessageEvent2(1003));
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onClearFailed() {
        // Only shows a toast and keeps the page open; the push, messaging and stored-user teardown
        // that ran before clearRecords is not undone.
        showToast(R.string.checkout_failure);
    }

    /**
     * 获取权限成功
     *
     * @param requestCode  请求码
     * @param perms        权限
     * @param isAllGranted 是否全部授权
     */
    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // Opens the photo selection page, the same page a head-image click opens directly when
        // requestStoragePermissions returns true.
        startActivity(new Intent(context, PhotoSelectActivity.class));
    }
}
