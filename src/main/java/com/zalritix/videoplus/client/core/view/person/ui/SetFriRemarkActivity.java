package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.BaseToolbarNoSwipeActivity;
import com.zalritix.videoplus.client.core.api.SocialModel;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.contract.person.PasswordContract;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.presenter.PasswordPresenter;
import com.zalritix.videoplus.client.core.retrofit.ISocialApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits the remark (the nickname this user gives a friend). On success the friend, with the new
 * remark, is returned to the caller with result code 1 under the "friend" key.
 */
public class SetFriRemarkActivity extends BaseToolbarActivity implements PasswordContract.PasswordView {

    EditText etRemark;
    private FriendBean friend;
    private PasswordPresenter presenter;
    private LoadingDialog loadingDialog;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etRemark = (EditText) findViewById(R.id.et_remark);
        friend = (FriendBean) getIntent().getSerializableExtra("friend");
        presenter = new PasswordPresenter(this);
        loadingDialog = new LoadingDialog(this);
        setToolbarTitle(getString(R.string.friend_remark));
        setRightViews(false, 0, true, R.string.save);
        if (friend != null && !TextUtils.isEmpty(friend.getNickName())) {
            etRemark.setText(friend.getNickName());
            etRemark.setSelection(friend.getNickName().length());
        }
        rightClickListener = new BaseToolbarNoSwipeActivity.RightClickListener() {
            @Override
            public void onRightClick(View view) {
                saveRemark();
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_remark;
    }

    private void saveRemark() {
        remark = etRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.showToast(this, getString(R.string.friend_remark_empty));
            return;
        }
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("uid", SocialModel.getCurrentUid());
        params.put("friendUid", String.valueOf(friend.getUid()));
        params.put("nickName", remark);
        final PasswordPresenter.PasswordCallback callback = new PasswordPresenter.PasswordCallback(presenter);
        RetrofitClient.getInstance().getFriendApi().setFriRemark(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>(ISocialApi.US.setFriRemark) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        callback.onResponse(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailure(e.toString());
                    }
                });
    }

    @Override
    public void onSuccess() {
        loadingDialog.dismiss();
        friend.setNickName(remark);
        FriendDbManager.getInstance().dao.insertOrReplace(friend);
        // 1018 makes the friend list reload its names.
        EventBus.getDefault().post(new MessageEvent2(1018));
        Intent data = new Intent();
        data.putExtra("friend", friend);
        setResult(1, data);
        finish();
    }

    @Override
    public void onError(String res) {
        loadingDialog.dismiss();
        ToastUtils.showToast(this, res);
    }
}
