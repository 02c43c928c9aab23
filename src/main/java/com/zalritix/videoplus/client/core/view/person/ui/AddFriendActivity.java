package com.zalritix.videoplus.client.core.view.person.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.api.RegisterUserObserver;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.bean.person.RegisterUserBean;
import com.zalritix.videoplus.client.core.contract.person.RecFriendContract;
import com.zalritix.videoplus.client.core.presenter.RecFriendsReloadCallback;
import com.zalritix.videoplus.client.core.presenter.RegisterUserCallback;
import com.zalritix.videoplus.client.core.presenter.SocialPresenter;
import com.zalritix.videoplus.client.core.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.person.adapter.RECFriendAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.PermissionUtils2;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Add friends from the phone contacts: the server marks which contacts are users (recommended,
 * type 1), already friends (type 3) or not users (type 0, who can be invited by SMS). A phone
 * number typed in the search box looks the user up directly.
 */
public class AddFriendActivity extends BaseToolbarActivity
        implements RecFriendContract.RecFriendView, RECFriendAdapter.FriendActionListener {

    private static final int CONTACTS_REQUEST = 9;
    ListView lvFriends;
    EditText etSearch;
    Button btnSearch;
    LoadResultView loadResultView;
    private SocialPresenter presenter;
    private RECFriendAdapter adapter;
    private List<RecFriendBean> friends = new ArrayList<>();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvFriends = (ListView) findViewById(R.id.lv_addfriend);
        loadResultView = (LoadResultView) findViewById(R.id.load_result_view);
        etSearch = (EditText) findViewById(R.id.et_search_phone);
        btnSearch = (Button) findViewById(R.id.btn_search_phone);
        setToolbarTitle(getString(R.string.add_friend));
        presenter = new SocialPresenter(this);
        loadingDialog = new LoadingDialog(this);
        adapter = new RECFriendAdapter(this, this);
        lvFriends.setAdapter(adapter);
        loadResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContacts();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPhone(etSearch.getText().toString().trim());
            }
        });
        loadContacts();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    /** The list is built from the phone contacts, so it needs the contacts permission first. */
    private void loadContacts() {
        if (PermissionUtils2.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            loadResultView.setState(0);
            presenter.socialRepository.updataUserContacts(DeviceUtils.readPhoneContacts(this),
                    new RecFriendsReloadCallback(presenter));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST);
        }
    }

    /** Looks a phone number up; a registered user opens on the contact card. */
    private void searchPhone(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            return;
        }
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo", phoneNo);
        RetrofitClient.getInstance().getUserCenterApi().searchFriend(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegisterUserObserver(presenter.userCenterRepository, IUserCenterApi.UC.searchFriend,
                        new RegisterUserCallback(presenter)));
    }

    @Override
    public void onRegistered(RegisterUserBean.UserInfoBean userInfoBean) {
        loadingDialog.dismiss();
        if (userInfoBean == null) {
            ToastUtils.showToast(this, getString(R.string.search_friend_nofind));
            return;
        }
        Intent intent = new Intent(this, FriendDetailActivity.class);
        intent.putExtra("contact", userInfoBean);
        startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean allGranted) {
        if (requestCode == CONTACTS_REQUEST) {
            if (allGranted) {
                loadResultView.setState(0);
                presenter.socialRepository.updataUserContacts(DeviceUtils.readPhoneContacts(this),
                    new RecFriendsReloadCallback(presenter));
            } else {
                loadResultView.setState(3);
            }
        }
    }

    @Override
    public void onRecMenuLoaded(List<RecFriendBean> recFriends) {
        friends = recFriends == null ? new ArrayList<RecFriendBean>() : recFriends;
        adapter.setFriends(friends);
        if (friends.isEmpty()) {
            loadResultView.setTvLoadResult(R.string.search_friend_nofind);
            loadResultView.setState(2);
        } else {
            loadResultView.setState(4);
        }
    }

    @Override
    public void onFriendAdded(int position) {
        loadingDialog.dismiss();
        // The row now shows "added"; 1017 makes the friend list reload.
        friends.get(position).setType(3);
        adapter.setFriends(friends);
        EventBus.getDefault().post(new MessageEvent2(1017));
    }

    @Override
    public void onAddFailed(String msg, int position) {
        loadingDialog.dismiss();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onInviteSent() {
        loadingDialog.dismiss();
        ToastUtils.showToast(this, getString(R.string.invite_success));
    }

    @Override
    public void onNetworkError() {
        loadingDialog.dismiss();
        if (friends.isEmpty()) {
            loadResultView.setState(3);
        } else {
            ToastUtils.showToast(this, getString(R.string.toast_no_network));
        }
    }

    @Override
    public void onError(String error) {
        loadingDialog.dismiss();
        ToastUtils.showToast(this, error);
        if (friends.isEmpty()) {
            loadResultView.setState(3);
        }
    }

    @Override
    public void onInvite(RecFriendBean friend) {
        loadingDialog.show();
        presenter.inviteFriend(friend);
    }

    @Override
    public void onAdd(RecFriendBean friend, int position) {
        loadingDialog.show();
        presenter.addFriend(friend, position);
    }

    @Override
    public void onAlreadyAdded(RecFriendBean friend) {
        ToastUtils.showToast(this, getString(R.string.add_friend_hasadd));
    }
}
