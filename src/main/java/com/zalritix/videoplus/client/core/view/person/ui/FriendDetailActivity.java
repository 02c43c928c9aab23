/*
 * Shows a contact passed in the launching Intent under the "contact" extra and lets the user add
 * them as a friend or delete them. onCreate looks the contact's uid up in the local friend table
 * to set isFriend, which picks the title, the button label and which presenter request a click
 * sends. Results come back through the FriendView callbacks: onFriendDeleted handles success for
 * both actions, deleting the local row in delete mode, posting a MessageEvent2 and finishing,
 * while onError reports an addfriend event with result 1 and shows the message. isFriend is set
 * only in onCreate, so the page keeps one mode for its lifetime.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.bean.person.RegisterUserBean;
import com.zalritix.videoplus.client.core.contract.person.FriendContract;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.FriendDeletePresenter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 好友详情页面：添加或删除好友
 */
public class FriendDetailActivity extends BaseToolbarActivity implements FriendContract.FriendView {

    private static final String TAG = FriendDetailActivity.class.getSimpleName();

    @BindView(R.id.toolbar_title_layout_title)
    TextView toolbarTitleLayoutTitle;
    @BindView(R.id.tv_friNick)
    TextView tvFriNick;
    @BindView(R.id.tv_friPhone)
    TextView tvFriPhone;
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    @BindView(R.id.civ_friHeadIcon)
    CircleImageView civFriHeadIcon;

    private Context context;
    private UserInfoBean currentUser;
    private FriendDeletePresenter presenter;
    private RegisterUserBean.UserInfoBean contact;
    /**
     * Phone number of the latest add request, read by reportAddFriend for the event it sends.
     */
    private String friendPhone;

    /**
     * Result code passed to reportAddFriend: 0 after a success callback in add mode, 1 after
     * onError.
     */
    private int result;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_detail;
    }

    private boolean isFriend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context = this;
        //当前登录用户
        currentUser = UserInfoDbManager.getInstance().getCurrentUser();
        presenter = new FriendDeletePresenter(this);
        // The Intent must carry a bundle with a "contact" extra of this type; neither is
        // null-checked, so a missing one throws here or on the next line.
        contact = (RegisterUserBean.UserInfoBean) getIntent().getExtras().get("contact");
        // A null lookup means the uid is not in the local friend table, so the page opens in add
        // mode.
        if (FriendDbManager.getInstance().findFriendByUid(contact.getUid()) == null) {
            isFriend = false;
            toolbarTitleLayoutTitle.setText(R.string.add_friend);
            btnCancle.setText(R.string.add_friend_button);
        } else {
            isFriend = true;
            toolbarTitleLayoutTitle.setText(R.string.friend_detail);
            btnCancle.setText(R.string.delete_friend);
        }
        ImageLoader2.getInstance().loadCircleAvatar(context, contact.getFaceImg(), civFriHeadIcon);
        // Falls back to the phone number when the nickname is null or empty, so the name line is
        // never blank while a phone number exists.
        if (!TextUtils.isEmpty(contact.getNickName())) {
            tvFriNick.setText(contact.getNickName());
        } else {
            tvFriNick.setText(contact.getPhoneNo());
        }
        tvFriPhone.setText(contact.getPhoneNo());
    }

    @OnClick(R.id.btn_cancle)
    public void onClick() {
        RegisterUserBean.UserInfoBean userInfo = contact;
        presenter = new FriendDeletePresenter(this);
        // Add sends this whole bean with phone and uid, while delete sends only the uid as a
        // string.
        RecFriendBean recFriendBean = new RecFriendBean();
        recFriendBean.setPhoneNo(userInfo.getPhoneNo());
        recFriendBean.setUserId(userInfo.getUid());
        if (!isFriend) {
            // Stored before the request so the success or error callback can put the phone number
            // in the reported event.
            friendPhone = recFriendBean.getPhoneNo();
            presenter.addFriend(recFriendBean);
        } else {
            presenter.deleteFriend(String.valueOf(userInfo.getUid()));
        }
    }

    @Override
    public void onFriendDeleted() {
        // One callback serves both actions, so the mode chosen in onCreate decides which success
        // path runs.
        if (!isFriend) {
            result = 0;
            reportAddFriend(result);
            ToastUtils.showToast(this, "添加好友成功");
            EventBus.getDefault().post(new MessageEvent2(1018));
        } else {
            ToastUtils.showToast(this, "删除好友成功");
            // Removes the row found by uid, so reopening this page for the same contact shows add
            // mode again.
            FriendBean friend = FriendDbManager.getInstance().findFriendByUid(contact.getUid());
            FriendDbManager.getInstance().deleteFriend(friend);
            EventBus.getDefault().post(new MessageEvent2(1017));
        }
        // Closes the page after either success path.
        finish();
    }

    /**
     * Builds an Addfriend event from the given result and friendPhone and sends it under the name
     * "addfriend".
     */
    private void reportAddFriend(int result) {
        EventBean.Addfriend addfriend = new EventBean.Addfriend();
        addfriend.result = result;
        addfriend.friend_phone = friendPhone;
        EventReporter.reportEvent("addfriend", addfriend);
    }

    @Override
    public void onError(String msg) {
        result = 1;
        reportAddFriend(result);
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onNetworkError() {
        // Network failures only show a toast; no event is reported and the page stays open.
        ToastUtils.showToast(this, "网络异常");
    }

}
