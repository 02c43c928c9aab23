/*
 * Screen that lets the current user edit their nickname and sends the result through
 * UserInfoPresenter. onCreate loads the current user from UserInfoDbManager and builds the
 * presenter, and onResume refills the field from that user each time the screen comes back. The
 * three text callbacks, wired by the generated binding, do three jobs: they record the text before
 * each edit, toggle the clear icon, and undo an edit once the earlier text had reached
 * maxNickLength. Tapping done validates the name, checks it against WordFilter and calls the
 * model. The presenter then calls the view methods at the end, which publish, reconnect, post an
 * EventBus event and close.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.contract.person.UserNickContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.presenter.UserInfoPresenter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.TextFormatUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.wordfilter.WordFilter;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>用户修改昵称界面</p>
 *
 */

public class UserNickActivity extends BaseToolbarActivity implements UserNickContract.UserInfoView {
    private static final String TAG = UserNickActivity.class.getSimpleName();
    @BindView(R.id.toolbar_title_layout_title)
    TextView toolbarTitleLayoutTitle;
    @BindView(R.id.toolbar_title_layout_right_iv)
    ImageView toolbarTitleLayoutRightIv;
    @BindView(R.id.toolbar_title_layout_right_tv)
    TextView toolbarTitleLayoutRightTv;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_nickModify)
    EditText etNickModify;
    //昵称长度不大于12个字符
    private final int maxNickLength = 12;
    private UserInfoPresenter presenter;
    private UserInfoBean userInfo;
    private String newNick;
    /**
     * Holds this activity and serves as the Context for the reused toast.
     */
    private Context activity;

    /**
     * 存放前一次输入框数值
     **/
    private CharSequence previousText;
    /**
     * Cursor range read at the start of afterTextChanged, before the edit is undone.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Created on the first overflow and reused afterwards, so repeated overflows show the same
     * Toast instance instead of creating new ones.
     */
    private Toast toast;

    @Override
    public int getLayoutId() {
        return R.layout.activity_usernick_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, which the toolbar setup just below uses, so it has to run
        // first.
        ButterKnife.bind(this);
        activity = UserNickActivity.this;
        // May be null, in which case onResume leaves the field as it is.
        userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        presenter = new UserInfoPresenter(this);
        toolbarTitleLayoutTitle.setText(R.string.setNick_title);
        toolbarTitleLayoutRightIv.setVisibility(View.GONE);
        toolbarTitleLayoutRightTv.setText(R.string.operation_done);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != userInfo) {
            // Nicknames longer than maxNickLength - 1 characters are cut to their first 11: a
            // 15-character nick shows its first 11, while an 11-character one is shown whole.
            if (maxNickLength - 1 < userInfo.getNickName().length()) {

                String shortNick = userInfo.getNickName().substring(0, maxNickLength - 1);
                // Because this runs on every resume, any unsaved edit is replaced by the stored
                // nickname when the screen returns.
                etNickModify.setText(shortNick);

            } else {
                etNickModify.setText(userInfo.getNickName());

            }
        }
    }

    @OnTextChanged(value = R.id.et_nickModify, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the sequence passed before the change so afterTextChanged can check its length.
        previousText = s;
    }

    @OnTextChanged(value = R.id.et_nickModify, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is visible only while the field holds text.
        if (!TextUtils.isEmpty(etNickModify.getText().toString())) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(value = R.id.et_nickModify, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        selectionStart = etNickModify.getSelectionStart();
        selectionEnd = etNickModify.getSelectionEnd();
        //还原前一次正确输入
        if (maxNickLength <= previousText.length()) {
            if (null == toast) {
                toast = Toast.makeText(activity,
                        activity.getResources().getText(R.string.setting_nickname).toString(), Toast.LENGTH_SHORT);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
            // The deletion starts one before the cursor, so it expects selectionStart to be at
            // least 1.
            editable.delete(selectionStart - 1, selectionEnd);
            // The cursor is saved before setText, which replaces the text and moves the cursor,
            // and is restored afterwards.
            int tempSelection = selectionStart;
            etNickModify.setText(editable);
            etNickModify.setSelection(tempSelection);
        }
    }

    @OnClick({R.id.iv_delete, R.id.toolbar_title_layout_right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the field also fires the text callbacks, which hide the clear icon. The
                // done text is made clickable again.
                etNickModify.setText("");
                toolbarTitleLayoutRightTv.setClickable(true);
                break;
            case R.id.toolbar_title_layout_right_tv:
                // Checks run in order: format through TextFormatUtils.isValidName, then non-empty,
                // then WordFilter. Each failure shows its own message and returns before the model
                // call.
                if (TextFormatUtils.isValidName(etNickModify.getText().toString().trim())) {
                    String name = etNickModify.getText().toString().trim();
                    if (name.length() > 0) {
                        if (!WordFilter.getInstance().isFiltered(name)) {
                            // Kept so onUserInfoError can write the same value to the local user
                            // record.
                            newNick = name;
                            // "NICKNAME" selects which user field the server updates; results come
                            // back through UserInfoPresenter.UpdateUserInfoCallback.
                            presenter.model.updateUserInfo(name, "NICKNAME", new UserInfoPresenter.UpdateUserInfoCallback(presenter));
                        }else{
                            ToastUtils.showToast(this,getString(R.string.nickname_illegal));
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.empty_nick_tip), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.nickname_tip), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onUserInfoUpdated() {
        // Called by the presenter after an update: the profile is published through ChatUtils
        // before the presenter reconnects.
        ChatUtils.publishVCard();
        // connect is called both here and in onUserInfoError.
        presenter.connect();
    }


    @Override
    public void onSuccess() {
        // Posts MessageEvent2 with code 1003 to EventBus subscribers, then closes this screen.
        EventBus.getDefault().post(new MessageEvent2(1003));
        finish();
    }

    @Override
    public void onUserInfoError() {
        // Writes the pending newNick into the cached user and saves it through UserInfoDbManager
        // before reconnecting, so the local record carries the new name on this path too.
        userInfo.setNickName(newNick);
        UserInfoDbManager.getInstance().saveUser(userInfo);
        presenter.connect();
    }

    @Override
    public void onError(String msg) {
        // Errors are only logged at debug level under TAG, and nothing is shown to the user.
        Log.d(TAG, msg);
    }
}
