/*
 * Lets the user pick friends and then either invite them to the current chat room or share content
 * with them, depending on the InviteType extra. onCreate wires a grid of all friends, a horizontal
 * strip of chosen friends and a select-all checkbox. Each selection change rebuilds
 * selectedFriends from the selected flags in allFriends. The loaded list reaches the page through
 * showList, the search box filters it, and a confirm tap goes through onClick, which may upload a
 * file before sending one message to all chosen friends. onSuccess and showError handle the
 * outcome, report events, and close the page or leave it open.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.BaseToolbarNoSwipeActivity;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.contract.chat.ChatInviteContract.ChatInviteView;
import com.zalritix.videoplus.client.core.api.FamilyTvRepository;
import com.zalritix.videoplus.client.core.api.JsonResultCallback;
import com.zalritix.videoplus.client.core.person.FriendsApi;
import com.zalritix.videoplus.client.core.chat.ChatListPresenter;
import com.zalritix.videoplus.client.core.chat.ChatListPresenter.FriendListCallback;
import com.zalritix.videoplus.client.core.chat.ChatListPresenter.SendResultCallback;
import com.zalritix.videoplus.client.core.chat.ChatListPresenter.ShareUploadCallback;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.play.adapter.ChatInviteAdapter;
import com.zalritix.videoplus.client.core.view.play.adapter.ChatInviteSelectAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.ShareUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.utils.upload.CloudUploader;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 邀请好友或分享给好友的页面
 */
public class ChatInviteActivity extends BaseToolbarActivity implements ChatInviteView {
    /**
     * Whole seconds: onCreate divides the "time" extra by 1000, so 90500 becomes 90. The value is
     * only copied into share reports.
     */
    private int time;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.btn_share)
    Button btnShare;

    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.rv_select)
    RecyclerView rvSelect;
    @BindView(R.id.cb_checkbox)
    CheckBox cbCheckbox;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.tv_frinum)
    TextView tvFrinum;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;
    @BindView(R.id.load_result_view_no)
    LoadResultView loadResultViewNo;
    @BindView(R.id.rl_content)
    LinearLayout rlContent;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.iv_frisearch)
    ImageView ivFrisearch;

    ChatInviteSelectAdapter selectAdapter;
    ChatInviteAdapter friendAdapter;
    ChatListPresenter presenter;
    /**
     * Each FriendBean's selected flag is where selection lives. showList replaces this list with
     * the loaded one.
     */
    List<FriendBean> allFriends = new ArrayList<>();
    /**
     * Rebuilt from allFriends after every change rather than edited in place, then copied into the
     * strip adapter by refreshAfterSelectionChanged.
     */
    List<FriendBean> selectedFriends = new ArrayList<>();
    /**
     * Result of the latest search, built on each text change and handed to the grid adapter.
     */
    List<FriendBean> filteredFriends;

    LoadingDialog loadingDialog;
    /**
     * -1 when the extra is absent. It drives the title, which button shows, the message format and
     * the result handling.
     */
    int inviteType;
    String inviteContentObject;
    String inviteTitle;
    Bundle extras;
    private String shareId;
    private int source;
    /**
     * Width cap for the chosen-friends strip: 5/8 of the display width, computed at the end of
     * onCreate.
     */
    int selectWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        presenter = new ChatListPresenter(this);

        shareId = getIntent().getStringExtra("share_id");
        source = getIntent().getIntExtra("source", 0);
        time = getIntent().getIntExtra("time", 0);
        time = time / 1000;
        //已选好友栏
        LinearLayoutManager horizontalManager = new LinearLayoutManager(this);
        horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSelect.setLayoutManager(horizontalManager);
        selectAdapter = new ChatInviteSelectAdapter(selectedFriends, this);
        rvSelect.setAdapter(selectAdapter);
        // Removing a friend from the strip clears that friend's flag first, so the rebuild from
        // allFriends drops them. The grid and checkbox are then refreshed to match.
        selectAdapter.onRemoveListener = new ChatInviteSelectAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemoved(int position) {
                selectedFriends.get(position).setSelected(false);
                selectedFriends = new ArrayList<>();
                for (FriendBean friend : allFriends) {
                    if (friend.getSelected() != null && friend.getSelected()) {
                        selectedFriends.add(friend);
                    }
                }
                refreshAfterSelectionChanged();
                updateSelectAllCheckbox();
                friendAdapter.updateFriends(allFriends);
            }
        };

        GridLayoutManager gridManager = new GridLayoutManager(this, 6);
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        rvFriends.setLayoutManager(gridManager);
        friendAdapter = new ChatInviteAdapter(allFriends, this);
        rvFriends.setAdapter(friendAdapter);

        loadResultView.setState(0);
        loadingDialog = new LoadingDialog(this);

        // Select-all only sets the flag on the friends the grid adapter currently holds, which
        // after a search are the matches. The rebuild from allFriends then collects the flagged
        // friends.
        cbCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = cbCheckbox.isChecked();
                List<FriendBean> mExistFriends = friendAdapter.friends;
                FriendBean friendBean;
                for (int i = 0; i < mExistFriends.size(); i++) {
                    friendBean = mExistFriends.get(i);
                    friendBean.setSelected(checked);
                }
                friendAdapter.notifyDataSetChanged();
                selectedFriends = new ArrayList<>();
                for (FriendBean friend : allFriends) {
                    if (friend.getSelected() != null && friend.getSelected()) {
                        selectedFriends.add(friend);
                    }
                }
                refreshAfterSelectionChanged();
            }
        });

        // A toggle in the grid refreshes the checkbox state, then rebuilds the chosen list and the
        // strip.
        friendAdapter.selectionListener = new ChatInviteAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                updateSelectAllCheckbox();
                //selectFriends
                selectedFriends = new ArrayList<>();
                for (FriendBean friend : allFriends) {
                    if (friend.getSelected() != null && friend.getSelected()) {
                        selectedFriends.add(friend);
                    }
                }
                refreshAfterSelectionChanged();
            }
        };


        extras = getIntent().getExtras();

        // The launching intent must carry extras, since getExtras() is used without a null check.
        // A missing InviteType gives -1, which matches no case below.
        inviteType = extras.getInt("InviteType", -1);
        inviteTitle = extras.getString("InviteTitle");
        inviteContentObject = extras.getString("InviteContentObject");

        // Type 7 shows the invite title and invite button; types 6, 11, 26 and 28 show the share
        // title and share button.
        switch (inviteType) {
            case 7:
                setToolbarTitle(getString(R.string.chat_invite_title));
                btnInvite.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 11:
            case 26:
            case 28:
                setToolbarTitle(getString(R.string.share));
                btnShare.setVisibility(View.VISIBLE);
                break;
        }


        setRightViews(false, 0, true, R.string.xmpp_confirm);
        // The toolbar confirm reuses onClick. The clicked view's id is overwritten with btn_share
        // so the switch takes the send branch; the original id would match no case.
        rightClickListener = new BaseToolbarNoSwipeActivity.RightClickListener() {
            @Override
            public void onRightClick(View view) {
                ChatUtils.hideSoftInput(view);
                view.setId(R.id.btn_share);
                onClick(view);
            }
        };

        loadFriendList();

        WindowManager wm = this.getWindowManager();
        // Integer display width times 5/8, so a width of 1080 px gives 675.
        selectWidth = (int) (5.0 / 8 * wm.getDefaultDisplay().getWidth());
        Log.i("chat", "sw:" + selectWidth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_invite;
    }

    /**
     * 请求当前用户的好友列表
     */
    private void loadFriendList() {
        // Requests the list for the current uid on an IO thread and handles it on the main thread.
        // SaveFriendsAction runs on each result before FriendsListSubscriber passes it to a
        // callback tied to the presenter.
        ChatListPresenter presenter = this.presenter;
        FriendsApi friendsApi = presenter.friendsApi;
        FriendListCallback callback = new FriendListCallback(presenter);
        String uid = Long.toString(UserInfoDbManager.getInstance().getCurrentUid());
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        RetrofitClient.getInstance().getFriendApi().getFriendList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new FriendsApi.SaveFriendsAction(friendsApi))
                .subscribe(new FriendsApi.FriendsListSubscriber(friendsApi, callback));
    }

    @OnTextChanged(R.id.et_search)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Matching uses substrings. A name or nickname must contain the text as typed or
        // upper-cased; a phone number must contain it as typed. For "ab", "Abby" fails and "ABE"
        // matches. An empty filter matches any friend with a non-empty name, nickname or phone.
        String filter = s.toString();
        filteredFriends = new ArrayList<>();
        for (FriendBean friend : allFriends) {
            String name = friend.getName();
            String nickName = friend.getNickName();
            String phoneNo = friend.getPhoneNo();
            if (!TextUtils.isEmpty(name) && (name.contains(filter) || name.contains(filter.toUpperCase()))
                    || !TextUtils.isEmpty(nickName) && (nickName.contains(filter) || nickName.contains(filter.toUpperCase()))
                    || !TextUtils.isEmpty(phoneNo) && phoneNo.contains(filter)) {
                filteredFriends.add(friend);
            }
        }
        friendAdapter.updateFriends(filteredFriends);
        // The count shows the filtered size. With no matches, the grid and select-all box are
        // hidden and the empty-result view is shown.
        int frinum = friendAdapter.friends.size();
        tvFrinum.setText(getString(R.string.invite_num_s) + frinum + getString(R.string.invite_num_e));
        if (frinum == 0) {
            cbCheckbox.setVisibility(View.GONE);
            loadResultViewNo.setState(2);
            loadResultViewNo.setIvResult(R.drawable.img_none_friend);
            loadResultViewNo.setTvLoadResult(R.string.invite_select_null);
            rvFriends.setVisibility(View.GONE);
        } else {
            cbCheckbox.setVisibility(View.VISIBLE);
            loadResultViewNo.setVisibility(View.GONE);
            rvFriends.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showList(List<FriendBean> friendBeanList) {
        // Resets every loaded friend to unselected. In the invite flow (type 7), friends whose uid
        // is already in the current room's members are dropped. They are collected first and
        // removed after the loop, so the index walk is not disturbed.
        allFriends = friendBeanList;
        if (allFriends != null && allFriends.size() > 0) {
            List<String> roomMembers = ChatUtils.getRoomMembers(ChatPrivateFragment.currentRoom);
            List<FriendBean> removeFriends = new ArrayList<>();
            for (int i = 0; i < allFriends.size(); i++) {
                FriendBean friend = allFriends.get(i);
                friend.setSelected(false);
                if (inviteType == 7 && roomMembers != null && ChatUtils.containsUid(roomMembers, friend.getUid())) {
                    removeFriends.add(friend);
                }
            }
            allFriends.removeAll(removeFriends);
            tvFrinum.setText(getString(R.string.invite_num_s) + allFriends.size() + getString(R.string.invite_num_e));
            friendAdapter.updateFriends(allFriends);
            loadResultView.setState(4);
            rlContent.setVisibility(View.VISIBLE);
        } else {
            // A null or empty list shows the no-friends state and leaves the content hidden.
            loadResultView.setState(2);
            loadResultView.setTvLoadResult(R.string.invite_friend_null);
            loadResultView.setIvResult(R.drawable.img_invite_null);
        }
    }

    /**
     * 发送消息成功处理
     */
    @Override
    public void onSuccess() {
        // Invite success shows a toast and posts two events. Share success records the result for
        // types 6, 28 and 22, with type 6 reporting result 0, and then shows the success toast.
        // The page closes in both cases.
        loadingDialog.dismiss();
        if (inviteType == 7) {
            Log.i("chat", "onSuccessInvite EventBus");
            ToastUtils.showToast(this, getString(R.string.invite_suc));
            EventBus.getDefault().post(new MessageEvent2(1011));
            EventBus.getDefault().post(new MessageEvent2(1030));
        } else {
            switch (inviteType) {
                case 6:
                    EventTracker.trackShare(ChatInviteActivity.this, 0, "龙视界好友");
                    reportShareEvent(0);
                    break;
                case 28:
                    EventTracker.trackShare(ChatInviteActivity.this, 1, "龙视界好友");
                    ShareLocalActivity.recordShareResult(true);
                    break;
                case 22:
                    ShareLocalActivity.recordShareResult(true);
                    break;
            }
            ToastUtils.showIconToast(ChatInviteActivity.this, R.drawable.album_record_ok, R.string.album_share_success);
        }
        finish();
    }

    /**
     * Reports a video share with result 0 on success or 1 on failure, taking ids from the extras
     * and the seconds in time.
     */
    private void reportShareEvent(int result) {
        EventBean.Share_Video shareVideo = new EventBean.Share_Video();
        shareVideo.share_id = "";
        shareVideo.result = result;
        shareVideo.type = 1;
        shareVideo.uuid = extras.getString("channelUuid");
        shareVideo.cid = extras.getString("pID");
        shareVideo.pid = extras.getString("programId");
        shareVideo.way = 1;
        shareVideo.time = time;
        shareVideo.point = "0";
        shareVideo.source = source;
        EventReporter.reportEvent("share", shareVideo);
    }

    /**
     * 文件上传成功回调
     */
    @Override
    public void showText(String fileUrl) {
        // The uploaded file's URL replaces both path and thumbPath in extras before sending, so
        // later reads of extras see the URL.
        extras.putString("path", fileUrl);
        extras.putString("thumbPath", fileUrl);
        sendShareMessage();
    }


    @Override
    public void showError(String errorCode) {
        // A failure leaves the page open. Only types 7 and 6 show a toast, and type 7 also posts
        // an event. Type 6 reports result 1, and types 28 and 22 record a failed share.
        Log.i("chat", "onFailure:" + errorCode);
        loadingDialog.dismiss();
        if (inviteType == 7) {
            ToastUtils.showToast(this, errorCode);
            EventBus.getDefault().post(new MessageEvent2(1031));
        } else if (inviteType == 6) {
            ToastUtils.showIconToast(this, R.drawable.album_record_cancel, R.string.share_failure);
        }

        switch (inviteType) {
            case 6:
                reportShareEvent(1);
                break;
            case 28:
                ShareLocalActivity.recordShareResult(false);
                break;
            case 22:
                ShareLocalActivity.recordShareResult(false);
                break;
        }
    }

    @Override
    public void showNetworkError() {
        // Hides the content and shows the error state; tapping loadResultView retries through
        // onClick.
        loadResultView.setState(3);
        rlContent.setVisibility(View.GONE);
    }

    @OnClick({R.id.load_result_view, R.id.btn_invite, R.id.btn_share, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.load_result_view:
                loadResultView.setState(0);
                loadFriendList();
                break;
            case R.id.btn_share:
            case R.id.btn_invite:
                // Types 6, 28 and 7 go straight to sending. Other types need a selection here.
                // Types that don't upload build the content JSON from extras and take its content
                // field as the title.
                if (inviteType == 6
                        || inviteType == 28
                        || inviteType == 7) {
                    sendShareMessage();
                } else if (hasSelectedFriends()) {
                    // The share button is relabelled and made unclickable while the upload or send
                    // runs.
                    btnShare.setText(getResources().getString(R.string.share_building));
                    btnShare.setClickable(false);
                    //需要时先上传文件，上传成功后再发送
                    int types = extras.getInt("types", -1);
                    // Valid share types upload the file at "path"; the upload callback then calls
                    // showText, which sends the message.
                    if (ShareUtils.isValidShareType(types)) {
                        ChatListPresenter presenter = this.presenter;
                        CloudUploader.uploadAsync(extras.getString("path"), new ShareUploadCallback(presenter));
                    } else {
                        JSONObject shareContentObject = ChatUtils.buildShareContentJson(extras, inviteType);
                        inviteContentObject = shareContentObject.toString();
                        inviteTitle = shareContentObject.optString("content");
                        sendShareMessage();
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.invite_select));
                }
                break;
            case R.id.iv_delete:
                etSearch.setText("");
                ChatUtils.hideSoftInput(view);
                updateSelectAllCheckbox();
                break;
        }
    }

    private void sendShareMessage() {
        // Selection is checked again because types 6, 28 and 7 reach this point without the check
        // in onClick.
        if (hasSelectedFriends()) {
            loadingDialog.show();
            int inviteType = ChatInviteActivity.this.inviteType;
            List<FriendBean> friends = ChatInviteActivity.this.selectedFriends;
            Bundle bundle = ChatInviteActivity.this.extras;

            // The message is a query-style string: a type-specific actionType part followed by
            // receiver parameters. Type 7 gives "actionType=invite&meetId=" plus the roomId extra
            // and play parameters, then the receivers. A type with no case here gets only the
            // receivers.
            StringBuffer buffer = new StringBuffer();
            //按类型拼接消息内容
            switch (inviteType) {
                case 6:
                    buffer.append("actionType=share").append(ChatUtils.buildPlayParams(bundle));
                    break;
                case 11:
                    buffer.append("actionType=albumShare&ctype=video").append(ChatUtils.buildShareLinkParams(bundle)).append("&resourceType=一段视频");
                    break;
                case 26:
                    buffer.append("actionType=albumShare&ctype=photo").append(ChatUtils.buildShareLinkParams(bundle)).append("&resourceType=一张图片");
                    break;
                case 7:
                    buffer.append("actionType=invite").append("&meetId=").append(bundle.getString("roomId"));
                    buffer.append(ChatUtils.buildPlayParams(bundle));
                    break;
                case 28:
                    buffer.append("actionType=mediaShare&ctype=hvideo").append(ChatUtils.buildShareLinkParams(bundle)).append("&programName=").append(bundle.getString("hotTitle"));
                    break;
            }
            //拼接接收者
            buffer.append(ChatUtils.buildReceiverParams(friends));
            Log.i("msgsend", "msg send:" + buffer.toString());
            String messageText = buffer.toString();

            ChatListPresenter presenter = this.presenter;
            MsConnectManager manager = MsConnectManager.getInstance();
            SendResultCallback callback = new SendResultCallback(presenter);
            Log.i(manager.logTag, "sendMessage() start");
            FamilyTvRepository repository = manager.mcRequests;
            Log.i(FamilyTvRepository.TAG, "sendMessage start");
            // The string is posted as a JSON-typed body. The request runs on an IO thread, and
            // JsonResultCallback, bound to the send-message call, hands the outcome to
            // SendResultCallback on the main thread.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), messageText);
            RetrofitClient.getInstance().getImcApi().sendMessage2(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonResultCallback(repository, IMCApi.MC.sendMessage, callback));
            Log.i(FamilyTvRepository.TAG, "sendMessage() end");
            Log.i(manager.logTag, "sendMessage() end");
            // The invite event is tracked as soon as the request starts, before any result.
            if (this.inviteType == 7) {
                EventTracker.onEvent(ChatInviteActivity.this, "U_Appoint");
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.invite_select));
        }

    }


    private boolean hasSelectedFriends() {
        // True once any friend in selectedFriends has its flag set to true; an empty list, or
        // flags that are all null or false, give false.
        Boolean hasSelection = false;
        for (FriendBean friend : selectedFriends) {
            Log.i("chat", "sendInvite:" + friend.getNickName() + "---" + friend.getSelected());
            if (friend.getSelected() != null && friend.getSelected()) {
                hasSelection = true;
                break;
            }
        }
        return hasSelection;
    }

    private void refreshAfterSelectionChanged() {
        int num = selectedFriends.size();
        // The confirm label shows the count: 3 chosen gives 确定(3) in green, and zero restores the
        // plain label.
        if (num == 0) {
            setRightText(getString(R.string.xmpp_confirm));
        } else {
            setRightText(Html.fromHtml("<font color=\"#04D170\">确定(" + num + ")</font>"));
        }

        ViewGroup.LayoutParams lp = rvSelect.getLayoutParams();
        Log.i("chat", "lp:" + lp.width);
        // More than five chosen caps the strip at selectWidth so it scrolls; five or fewer lets it
        // wrap its content.
        if (selectedFriends.size() > 5) {
            lp.width = selectWidth;
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        rvSelect.setLayoutParams(lp);
        ChatInviteSelectAdapter adapter = selectAdapter;
        List<FriendBean> friends = selectedFriends;
        if (friends != null) {
            // The strip adapter's own list is refilled rather than replaced, then the strip
            // scrolls to the last chosen friend.
            adapter.friends.clear();
            adapter.friends.addAll(friends);
            adapter.notifyDataSetChanged();
        }
        rvSelect.scrollToPosition(selectedFriends.size() - 1);
    }

    void updateSelectAllCheckbox() {
        // The box is checked unless some friend the grid holds has its flag explicitly false. Null
        // flags don't uncheck it, and an empty grid leaves it checked.
        List<FriendBean> mExistFriends = friendAdapter.friends;
        Boolean allSelected = true;
        for (FriendBean friend : mExistFriends) {
            if (friend.getSelected() != null && !friend.getSelected()) {
                allSelected = false;
                break;
            }
        }
        cbCheckbox.setChecked(allSelected);
    }


}
