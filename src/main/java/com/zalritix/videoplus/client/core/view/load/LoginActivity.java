/*
 * Runs a phone-number and SMS-code login screen: the user asks for a code, a background thread
 * then ticks a main-thread Handler once a second to show a countdown on the code button, and
 * submitting sends the number and code to LoginPresenter. The presenters answer through the
 * implemented view callbacks: navigateToMain on success, showError or one of the showValidate
 * methods on failure. After success, the guide screen opens while the IS_GUIDED preference is
 * still true; otherwise the personal check runs, and setHavePersonal opens MainActivity or
 * CheckFavoriteActivity. A "system_error" login result, a blocked code request, or a current user
 * that is null or has uid -95 at start opens a dialog that either enters MainActivity or exits the
 * app. The last logged-in phone number is kept in the "loginphone" preferences and filled into the
 * phone field on the next start.
 */
package com.zalritix.videoplus.client.core.view.load;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.contract.person.FriendCallbackView;
import com.zalritix.videoplus.client.core.contract.launch.GuiderPresenter;
import com.zalritix.videoplus.client.core.contract.launch.RegisterCallbackView;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.presenter.FriendListPresenter;
import com.zalritix.videoplus.client.core.login.presenter.IsHavePersonalPresenter;
import com.zalritix.videoplus.client.core.login.presenter.LoginPresenter;
import com.zalritix.videoplus.client.core.view.watchlist.ui.CheckFavoriteActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.push.PushManager;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.utils.SoftKeyboardWatcher;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.videocall.VideoCallManager;
import com.zalritix.videoplus.client.widget.CustomDialog;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements
        GuiderPresenter.GuiderView, RegisterCallbackView.LoginView, FriendCallbackView.FriendListView {

    /**
     * Volatile because the UI thread writes it (the code button resets it, the handler decrements
     * it) while the countdown thread reads it in its loop condition; the loop ends once the value
     * drops below 0.
     */
    private volatile int countdownSeconds = 60; //倒计时秒数

    @BindView(R.id.iv_family)
    ImageView ivFamily;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et_identify)
    EditText etIdentify;
    @BindView(R.id.bt_identify)
    Button btIdentify;
    @BindView(R.id.progressbar_identify)
    ProgressBar progressbarIdentify;
    @BindView(R.id.tv_login_tip)
    TextView tvLoginTip;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.progressbar_submit)
    ProgressBar progressbarSubmit;

    @BindView(R.id.fl_family)
    RelativeLayout flFamily;
    @BindView(R.id.fl_bottom)
    RelativeLayout flBottom;
    @BindView(R.id.bt_trial)
    Button btTrial;
    @BindView(R.id.iv_china_mobile)
    ImageView ivChinaMobile;
    @BindView(R.id.cb_protocal)
    CheckBox cbProtocal;
    @BindView(R.id.tv_protocal)
    TextView tvProtocal;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.shishiBtn)
    RelativeLayout shishiBtn;

    private LoginPresenter loginPresenter;
    private String phoneNumber;
    private String identifyCode;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed compares against it to
     * detect a second press within 1000 ms.
     */
    private long lastBackPressTime;
    private int typesFlag;
    private IsHavePersonalPresenter sessionPresenter;
    private FriendListPresenter friendPresenter;

    private int loginType; // 0: 试用按钮可匿名登录，其他：试用按钮为取消
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        //登录界面显示CMCC 界面隐藏"用户登录"
        ivChinaMobile.setVisibility(View.VISIBLE);
        tvLoginTip.setVisibility(View.GONE);
        ivFamily.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.GONE);
        // Read mode ignores the second argument; the field is only filled when something was
        // stored, so a first start keeps the empty field.
        String userPhone = storePhoneNumber(false, "");
        if (!TextUtils.isEmpty(userPhone)) {
            etPhone.setText(userPhone);
        }

        // Only fires on changes, so the submit button's look before the first toggle comes from
        // the layout; onClick still checks isChecked, so submit is refused even if the button
        // stays clickable.
        cbProtocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btSubmit.setClickable(true);
                    btSubmit.setBackgroundResource(R.drawable.selector_btn_login_bg_blue);
                }else{
                    btSubmit.setClickable(false);
                    btSubmit.setBackgroundResource(R.drawable.shape_rectangle_gray_roundcorners_login);
                }
            }
        });

        //注释协议
        String protocl = getResources().getString(R.string.hejiating_protocal);
        // Both spans cover index 7 to the end, so the string resource must be at least 7
        // characters long or setSpan throws IndexOutOfBoundsException.
        SpannableString ss = new SpannableString(protocl);
        //第7个位置开始之后的字符添加注释
        ss.setSpan(new NoUnderlineClickableSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerConfig.getInstance();
                // The agreement URL is read from server config at tap time, not when the span is
                // built, and passed to WebViewActivity as actionUrl with portrait forced.
                String serverBigUrl = ServerConfig.getConfig("BIMS_USER_AGREEMENT_URL");
                String url = serverBigUrl;
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("isPortrait", true);
                intent.putExtra("actionUrl", url);
                startActivity(intent);
            }
        }), 7, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //第7个位置开始之后的字符添加颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.colorPrimary));
        ss.setSpan(foregroundColorSpan, 7, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocal.setText(ss);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan, so the
        // agreement link would not open.
        tvProtocal.setMovementMethod(LinkMovementMethod.getInstance());


        flBottom.setVisibility(View.GONE);
        // listen to keyboard
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(this);
        // A positive keyboard height shrinks the top image to 80dp high; a zero height or a hidden
        // keyboard puts it back to 112dp.
        softKeyboardWatcher.listener = new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyBoardHeight) {
                if (keyBoardHeight > 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            DeviceUtils.dpToPx(LoginActivity.this, 80));
                    ivFamily.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            DeviceUtils.dpToPx(LoginActivity.this, 112));
                    ivFamily.setLayoutParams(params);
                }
            }

            @Override
            public void onKeyboardHidden() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        DeviceUtils.dpToPx(LoginActivity.this, 112));
                ivFamily.setLayoutParams(params);
            }
        };
        // start watching keyboard when view is rendered
        SoftKeyboardWatcher.KeyboardWatchTask keyboardWatcherTask = new SoftKeyboardWatcher.KeyboardWatchTask(softKeyboardWatcher, cbProtocal);
        // Posting through the checkbox runs the watch task on the UI thread half a second later,
        // after the layout has had time to be drawn.
        cbProtocal.postDelayed(keyboardWatcherTask, 500);

        // Each presenter receives this activity as its view and reports back through the interface
        // methods implemented below.
        loginPresenter = new LoginPresenter(this);
        friendPresenter = new FriendListPresenter(this);

        sessionPresenter = new IsHavePersonalPresenter(this);

        loginType = getIntent().getIntExtra("type", 0);
        typesFlag = getIntent().getIntExtra("types", 1);

        // The trial button is hidden, but its label is still set to match the onClick branch:
        // anonymous login for type 0, otherwise cancel.
        btTrial.setVisibility(View.GONE);
        if(loginType == 0){

            btTrial.setText(R.string.login_try);
        }else{

            btTrial.setText(R.string.cancel);
        }

        UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
        // A null user or uid -95 opens the downgrade dialog over the login form as soon as the
        // screen is created.
        if (userInfoBean == null || userInfoBean.getUid() == -95) {
            showDowngradeDialog();
        }

    }

    /**
     * In save mode it writes with commit, which blocks until the write finishes, and returns "";
     * in load mode it returns the stored number or "" when none exists.
     */
    private String storePhoneNumber(boolean isSave, String userPhone) {
        String loadPhoneNumber = "";
        if (isSave) {
            SharedPreferences pre = this.getSharedPreferences("loginphone", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("phoneNumber", userPhone);
            editor.commit();
        } else {
            SharedPreferences pre = this.getSharedPreferences("loginphone", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            loadPhoneNumber = pre.getString("phoneNumber", "");
        }
        return loadPhoneNumber;
    }

    @OnClick({R.id.bt_identify, R.id.bt_submit, R.id.bt_trial, R.id.iv_clear})
    public void onClick(View view) {

        // Both fields are read and trimmed on every click, including the clear icon, so
        // phoneNumber and identifyCode always reflect the latest input.
        phoneNumber = etPhone.getText().toString().trim();
        identifyCode = etIdentify.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_clear:
                etPhone.setText("");
                break;
            case R.id.bt_identify:
                // The reset happens before validation, so even a rejected number resets the
                // counter; the pattern needs exactly 11 digits, so a 10-digit entry or one with a
                // space inside only shows the toast.
                countdownSeconds = 60;
                if (!TextUtils.isEmpty(phoneNumber) && Pattern.matches("^\\d{11}$", phoneNumber)) {
                    // The spinner replaces the button until showValidateSuccess,
                    // showValidateBlocked or showValidateError makes it visible again.
                    btIdentify.setVisibility(View.GONE);
                    progressbarIdentify.setVisibility(View.VISIBLE);
                    loginPresenter.getVaidateCode(phoneNumber);
                } else {
                    showToast(R.string.phone_incorrect);
                }

                break;
            case R.id.bt_submit:
                if(!cbProtocal.isChecked()){
                    ToastUtils.showToast(this,"请阅读并同意服务协议");
                }else {
                    DeviceUtils.hideKeyboard(this);
                    // Login needs an 11-digit phone number and a non-empty code. On success the
                    // button hides until navigateToMain or showError restores it.
                    if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(identifyCode) && Pattern.matches("^\\d{11}$", phoneNumber)) {
                        btSubmit.setVisibility(View.INVISIBLE);
                        btSubmit.setClickable(false);
                        progressbarSubmit.setVisibility(View.VISIBLE);

                        loginPresenter.doLogin(phoneNumber, identifyCode);

                    } else {
                        showToast(R.string.phoneorcode_incorrect);
                    }
                }
                break;

            case R.id.bt_trial:
                // Type 0 asks the presenter for an anonymous login; any other type simply closes
                // this screen.
                if(loginType == 0){

                    loginPresenter.doAnonymousLogin();
                }else{

                    finish();
                }
                break;

            default:
                break;
        }
    }

    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // The clear icon is shown only while the phone field holds text, including text filled
        // from preferences in onCreate.
        String phoneNum = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ivClear.setVisibility(View.GONE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissError() {
        // Opens MainActivity and closes the login screen, so back from main does not return here.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigateToMain() {
        //判断是否展示引导界面，若是则跳转之
        boolean isGuided = SharedPrefUtils.getInstance().getBoolean2(this, "IS_GUIDED", true);
        // finish() does not return early, so the phone saving, friend loading, event report, call
        // setup and push registration below run in both branches.
        if (isGuided) {
            Intent intent = new Intent(LoginActivity.this, GuiderActivity.class);
            startActivity(intent);
            SharedPrefUtils.getInstance().saveBoolean(this, "IS_GUIDED", false);
            finish();
        } else {
            // Event 1003 is posted before the personal check, which leads on to
            // setHavePersonal.
            EventBus.getDefault().post(new MessageEvent2(1003));
            sessionPresenter.checkHavePersonal();
        }
        // Saves the number from the current user record, not the typed field, so the next start
        // prefills what the login produced.
        storePhoneNumber(true, UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo());

        //登录成功后 获取好友信息
        friendPresenter.loadFriendList(0);
        //上报事件
        EventBean.Login loginEvent = new EventBean.Login();
        loginEvent.remark = "成功";
        loginEvent.result = 0;
        EventReporter.reportEvent("login", loginEvent);

        VideoCallManager instance = VideoCallManager.getManager();
        // getManager can return null, and then the call SDK setup is skipped.
        if (instance != null) {
            instance.setNemoSdk();
        }

        //登录成功 注册推送
        PushManager.register(this);

        // Restores the submit button that the submit branch hid before calling doLogin.
        btSubmit.setVisibility(View.VISIBLE);
        btSubmit.setClickable(true);
        progressbarSubmit.setVisibility(View.GONE);
    }

    @Override
    public void showValidateSuccess() {
        showToast(R.string.get_identify_code_success);
        btIdentify.setVisibility(View.VISIBLE);
        progressbarIdentify.setVisibility(View.GONE);
        // The button stays visible but unclickable until the handler's count reaches 0 and makes
        // it clickable again.
        btIdentify.setClickable(false);
        // Sends one empty Message per second while countdownSeconds is at least 0; the handler
        // does the decrement, so starting at 60 the thread sends about 61 messages, the last of
        // which restores the button.
        Thread countDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (countdownHandler != null && countdownSeconds >= 0) {
                    Message msg = new Message();
                    countdownHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        countDownThread.start();
    }

    @Override
    public void showValidateBlocked() {
        showToast(R.string.get_identify_code_failed);
        btIdentify.setVisibility(View.VISIBLE);
        progressbarIdentify.setVisibility(View.GONE);
        showDowngradeDialog();
    }

    private void showDowngradeDialog() {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this).setTitle(R.string.album_notify);
        builder.titleVisible = true;
        // Confirming logs to BuglyLog and calls setHavePersonal(true), which stores isSetFav as
        // true, opens MainActivity and finishes; the negative button exits the whole app.
        builder.setMessage(R.string.tips_system_error).setPositiveButton(true, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                BuglyLog.e("login", "进入降级模式 ");
                dialogInterface.dismiss();
                setHavePersonal(true);
            }
        }).setNegativeButton(R.string.login_exit,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.getInstance().exitApp();
                    }

                }).create().show();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and the countdown thread's messages update the button on the UI thread.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Post-decrement: with countdownSeconds at 60 the button shows 60 followed by the
            // time_tip text and the field becomes 59; when remaining is 0 the button resets and
            // the field becomes -1, which stops the thread's loop.
            int remaining = countdownSeconds--;
            if (remaining > 0) {
                String seconds = remaining + getResources().getString(R.string.time_tip);
                btIdentify.setText(seconds);
                btIdentify.setTextColor(getResources().getColor(R.color.font_color_gray));
            } else {
                btIdentify.setText(R.string.get_code);
                btIdentify.setClickable(true);
                btIdentify.setTextColor(getResources().getColor(R.color.font_color_gray_identify));
            }
        }
    };

    @Override
    public void showValidateError(String message) {
        // An empty or null message falls back to the generic code-failed string.
        ToastUtils.showToast(this, TextUtils.isEmpty(message) ? getString(R.string.get_identify_code_failed) : message);
        btIdentify.setVisibility(View.VISIBLE);
        progressbarIdentify.setVisibility(View.GONE);
    }



    @Override
    public void showError(String errMsg) {
        EventBean.Login event = new EventBean.Login();
        event.remark = errMsg;
        event.result = 1;
        EventReporter.reportEvent("login", event);

        // Only the exact text "system_error" opens the dialog; in that case the submit button
        // stays hidden with its spinner, since the dialog leads either into the app or out of it.
        if (TextUtils.equals("system_error", errMsg)) {
            showDowngradeDialog();
        } else {
            btSubmit.setVisibility(View.VISIBLE);
            btSubmit.setClickable(true);
            progressbarSubmit.setVisibility(View.GONE);

            // Empty messages and messages containing "Exception" or "exception" are not shown, but
            // the submit button is still restored above.
            if (!TextUtils.isEmpty(errMsg) && !errMsg.contains("Exception") && !errMsg.contains("exception")) {
                ToastUtils.showToast(this, errMsg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A first press shows the toast and records the time; a second press within 1000 ms exits,
        // so presses at 0 ms and 800 ms exit, while a second press at 1500 ms only shows the toast
        // again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            lastBackPressTime = System.currentTimeMillis();
            showToast(R.string.toast_exit_app_press_more);
        } else {
            App.getInstance().exitApp();
        }
    }

    @Override
    public void setHavePersonal(boolean hasFavorite) {
        // True opens MainActivity and stores isSetFav as true; false opens CheckFavoriteActivity
        // and stores false; the login screen finishes either way.
        if (hasFavorite) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            SharedPrefUtils.getInstance().saveBoolean(this, "isSetFav", true);
        } else {
            startActivity(new Intent(LoginActivity.this, CheckFavoriteActivity.class));
            SharedPrefUtils.getInstance().saveBoolean(this, "isSetFav", false);
        }
        finish();
    }

    @Override
    public void showFriendList(List<FriendBean> friendBeans) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onPersonalFailure(String remark) {
        // Unlike dismissError, this does not finish, so the login screen stays on the back stack.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void showWatching() {

    }

    @Override
    public void showNetworkError() {

    }


    /**
     * 自定义clickspan类，取消下划线
     */
    final class NoUnderlineClickableSpan extends ClickableSpan implements View.OnClickListener {
        /**
         * The wrapped listener receives the TextView that was tapped, as passed by
         * LinkMovementMethod.
         */
        private final View.OnClickListener mListener;

        public NoUnderlineClickableSpan(View.OnClickListener listener) {
            super();
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // ClickableSpan's default drawing underlines the text; this keeps only the paint's
            // link color and turns the underline off.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public String getPageName() {
        // The same "10" is set as the current widget id in onResume, so both analytics hooks
        // identify this screen the same way.
        return "10";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so returning from the agreement page or another screen marks this
        // page as current again.
        ZalritixClickAgent.setCurWidgetId("10");
    }
}
