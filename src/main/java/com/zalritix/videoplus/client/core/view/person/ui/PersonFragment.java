package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.api.MarketingDescSubscriber;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.contract.person.PersonContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.MarketingDescCallback;
import com.zalritix.videoplus.client.core.presenter.RelationPresenter;
import com.zalritix.videoplus.client.core.presenter.UnreadMsgCallback;
import com.zalritix.videoplus.client.core.presenter.UserInfoCallback;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.album.ui.AlbumLocalListActivity;
import com.zalritix.videoplus.client.core.view.familytv.FamilyActivity;
import com.zalritix.videoplus.client.core.view.familytv.MipcaCaptureActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OpenVipActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OrderListIndexActivity;
import com.zalritix.videoplus.client.core.view.order.ui.TicketActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The "mine" tab: the user's avatar, nickname and VIP mark, the unread message count, the
 * marketing text, and the entries to friends, messages, history, collection, album, family TV,
 * orders, coupons, award and the profile.
 */
public class PersonFragment extends BaseFragment implements PersonContract.PersonView {

    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.civIcon_head)
    CircleImageView civIconHead;
    @BindView(R.id.btn_msgNumber)
    Button btnMsgNumber;
    @BindView(R.id.btn_qrscanning)
    ImageView btnQrscanning;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ic_vip)
    ImageView icVip;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.tv_brohistory)
    TextView tvBrohistory;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_gallary)
    TextView tvGallary;
    @BindView(R.id.tv_familyTV)
    TextView tvFamilyTV;
    @BindView(R.id.tv_orderlist)
    TextView tvOrderlist;
    @BindView(R.id.tv_coupons)
    TextView tvCoupons;
    @BindView(R.id.tv_award)
    TextView tvAward;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private Unbinder unbinder;
    private RelationPresenter presenter;
    /**
     * 0: MainActivity has seen unread messages, so the count is shown; 1: there are none.
     */
    private int sourceType;
    private String userType;

    public static PersonFragment newInstance(int sourceType, String userType) {
        PersonFragment fragment = new PersonFragment();
        Bundle args = new Bundle();
        args.putInt("sourceType", sourceType);
        args.putString("userType", userType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceType = getArguments().getInt("sourceType");
            userType = getArguments().getString("userType");
        }
        presenter = new RelationPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        btnMsgNumber.setVisibility(sourceType == 0 && !TextUtils.isEmpty(userType) ? View.VISIBLE : View.GONE);
        // userType is the unread count MainActivity last got (MainActivity.showUnreadCount).
        btnMsgNumber.setText(userType);
        loadMarketingDesc();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        if (user != null && !user.getIsAnony()) {
            // The server copy of the profile replaces the stored avatar and nickname.
            String uid = String.valueOf(user.getUid());
            presenter.api.fetchUserInfo(uid, uid, new UserInfoCallback(presenter));
            MsConnectManager.getInstance().getMsgUnReadCount2(new UnreadMsgCallback(presenter));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showUserInfo() {
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        if (user == null || tvNickname == null) {
            return;
        }
        if (user.getIsAnony()) {
            tvNickname.setText(R.string.login);
            civIconHead.setImageResource(R.mipmap.icon_head_light);
            icVip.setVisibility(View.GONE);
        } else {
            tvNickname.setText(TextUtils.isEmpty(user.getNickName()) ? user.getPhoneNo() : user.getNickName());
            ImageLoader2.getInstance().loadCircleAvatar(getActivity(), user.getFaceImg(), civIconHead);
            icVip.setVisibility(View.VISIBLE);
            icVip.setSelected(user.getIsVip());
        }
    }

    private void loadMarketingDesc() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
        RetrofitClient.getInstance().getOrderApi().getMarketingDesc(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MarketingDescSubscriber(presenter.store, new MarketingDescCallback(presenter)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent2 event) {
        // 1003: the avatar changed; 1001: a message was read.
        switch (event.type) {
            case 1003:
                showUserInfo();
                break;
            case 1001:
                MsConnectManager.getInstance().getMsgUnReadCount2(new UnreadMsgCallback(presenter));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.civIcon_head, R.id.btn_qrscanning, R.id.tv_nickname, R.id.ic_vip, R.id.ll_friend, R.id.ll_msg,
            R.id.tv_brohistory, R.id.tv_collection, R.id.tv_gallary, R.id.tv_familyTV, R.id.tv_orderlist,
            R.id.tv_coupons, R.id.tv_award, R.id.tv_setting})
    public void onClick(View view) {
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        // Every entry but the album needs a signed-in user; anonymous users go to login first.
        if (view.getId() != R.id.tv_gallary && (user == null || user.getIsAnony())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            return;
        }
        Class<?> target = null;
        switch (view.getId()) {
            case R.id.civIcon_head:
            case R.id.tv_nickname:
            case R.id.tv_setting:
                target = UserDetailActivity.class;
                break;
            case R.id.btn_qrscanning:
                Intent scanIntent = new Intent(getActivity(), MipcaCaptureActivity.class);
                scanIntent.putExtra("fromActivity", "PersonFragment");
                startActivity(scanIntent);
                return;
            case R.id.ic_vip:
                target = OpenVipActivity.class;
                break;
            case R.id.ll_friend:
                target = FriendListActivity.class;
                break;
            case R.id.ll_msg:
                btnMsgNumber.setVisibility(View.GONE);
                target = MsgActivity.class;
                break;
            case R.id.tv_brohistory:
                target = HistoryActivity.class;
                break;
            case R.id.tv_collection:
                target = CollectionActivity.class;
                break;
            case R.id.tv_gallary:
                target = AlbumLocalListActivity.class;
                break;
            case R.id.tv_familyTV:
                target = FamilyActivity.class;
                break;
            case R.id.tv_orderlist:
                target = OrderListIndexActivity.class;
                break;
            case R.id.tv_coupons:
                target = TicketActivity.class;
                break;
            case R.id.tv_award:
                target = ShareAwardActivity.class;
                break;
            default:
                break;
        }
        if (target != null) {
            startActivity(new Intent(getActivity(), target));
        }
    }

    @Override
    public void onRelationCreated() {
        ToastUtils.showToast(getActivity(), getString(R.string.bind_success));
    }

    @Override
    public void showRelationError(String errorMsg) {
        ToastUtils.showToast(getActivity(), errorMsg);
    }

    @Override
    public void showUnreadCount(String count) {
        if (btnMsgNumber != null) {
            btnMsgNumber.setVisibility(View.VISIBLE);
            btnMsgNumber.setText(count);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (btnMsgNumber != null) {
            btnMsgNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMarketingDesc(String desc) {
        if (tvDesc != null) {
            tvDesc.setText(desc);
            tvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onUserInfoUpdated() {
        showUserInfo();
    }

    @Override
    public void showSuccess(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showToast(getActivity(), errorMsg);
    }
}
