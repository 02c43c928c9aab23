/*
 * Shows one friend's profile (avatar, names, phone, remark, what they are watching now, and grids
 * of their viewing history and collection) and lets the user edit the remark, delete the friend or
 * switch the authorization toggle. onCreate reads the friend from the launching intent and the
 * watching cache, fills the header through getToolbar, then asks FriendInfoPresenter for the first
 * page of behavior data unless authorType is 1. The presenter answers through the FriendInfoView
 * callbacks: showFriendInfo appends unexpired items and may request further pages, while
 * onSetAuthorTypeSuccess and onDeleteSuccess update the friend locally and post EventBus messages.
 * Clicks on the watching row or on list items build a PlayData and open PlayDetailActivity.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.contract.person.FriendPresenter;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBehaviorResult;
import com.zalritix.videoplus.client.core.bean.person.FriendWatchingBean;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.presenter.FriendInfoPresenter;
import com.zalritix.videoplus.client.core.view.person.adapter.FriendBehaviorAdapter;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.CustomDialog;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 好友详情
 */

public class FriendInfoActivity extends BaseToolbarActivity implements FriendPresenter.FriendInfoView {
    private static final String TAG = FriendInfoActivity.class.getSimpleName();

    private Context context;
    /**
     * Friend shown on this screen, read from the "friend" extra in onCreate and replaced by the
     * one returned from SetFriRemarkActivity in onActivityResult; getToolbar dereferences it, so
     * it must be set before the first getToolbar call.
     */
    private FriendBean friend;
    /**
     * Current-watching entry for this friend, looked up once in onCreate and never refreshed
     * afterwards; it may be null, in which case the watching row is hidden.
     */
    private FriendWatchingBean watchingInfo;
    private FriendInfoPresenter presenter;
    /**
     * Boxed flag mirroring the toggle state; onCreate assigns it before getToolbar unboxes it, and
     * onCheckedChanged flips it locally before the server confirms.
     */
    private Boolean isAuthorOpen;

    @BindView(R.id.civIcon_head)
    CircleImageView civIconHead;
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    @BindView(R.id.tv_friCollection)
    TextView tvFriCollection;
    @BindView(R.id.tv_friHistory)
    TextView tvFriHistory;

    @BindView(R.id.tv_friPhone)
    TextView tvFriPhone;
    @BindView(R.id.tv_friNick)
    TextView tvFriNick;
    @BindView(R.id.tv_friRemark)
    TextView tvFriRemark;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_isWatching)
    TextView tvIsWatching;
    @BindView(R.id.ll_isWatching)
    LinearLayout llIsWatching;
    @BindView(R.id.ll_personInfo)
    LinearLayout llPersonInfo;
    @BindView(R.id.toolbar_title_layout_title)
    TextView toolbarTitleLayoutTitle;
    @BindView(R.id.toolbar_title_layout_right_tv)
    TextView toolbarTitleLayoutRightTv;
    @BindView(R.id.toolbar_title_layout_right_iv)
    ImageView toolbarTitleLayoutRightIv;

    @BindView(R.id.rv_friHistory_list)
    VpRecyclerView rvFriHistoryList;
    @BindView(R.id.rv_friCollect_list)
    VpRecyclerView rvFriCollectList;

    @BindView(R.id.tv_null_history)
    TextView tvNullHistory;
    @BindView(R.id.tv_null_collection)
    TextView tvNullCollection;

    @BindView(R.id.ll_fri_history)
    LinearLayout llFriHistory;
    @BindView(R.id.ll_fri_collection)
    LinearLayout llFriCollection;

    @BindView(R.id.tv_conntionSet)
    TextView tvConntionSet;
    @BindView(R.id.ic_Watching_device)
    ImageView icWatchingDevice;
    @BindView(R.id.togBtn_setting)
    ToggleButton togBtnSetting;
    /**
     * Both adapters are rebuilt on every showFriendInfo call over the accumulated item lists.
     */
    private FriendBehaviorAdapter historyAdapter;
    private FriendBehaviorAdapter collectionAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_friend_info;
    }

    /**
     * Unexpired items gathered across every page loaded so far; showFriendInfo appends to these
     * lists and never clears them, so each page adds to what the grids show.
     */
    private List<HistoryBean.DataBean> historyItems = new ArrayList<>();
    private List<HistoryBean.DataBean> collectionItems = new ArrayList<>();
    private GridLayoutManager historyLayoutManager;
    private GridLayoutManager collectionLayoutManager;
    /**
     * Request code sent with the remark editor; onActivityResult tests for the literal 0, which
     * matches this value.
     */
    private int remarkRequestCode = 0;
    /**
     * Page last requested from the presenter; it starts at 1 and is pre-incremented in
     * showFriendInfo before each follow-up request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ButterKnife.bind(this);

        // 传入的好友对象
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Assumes the launching intent carries extras holding a serializable "friend"; a missing
        // bundle or entry makes the uid lookup on the next step throw.
        friend = (FriendBean)bundle.getSerializable("friend");
        // The cache is keyed by the uid as a string, e.g. uid 42 is looked up as "42".
        watchingInfo = FriendDbManager.getInstance().watchingCache.get(String.valueOf(friend.getUid()));

        // A friendAuthorType of 0 means the toggle is open. Any other value counts as closed.
        // onSetAuthorTypeSuccess writes the value back with the same mapping (0 or 1).
        if (friend.getFriendAuthorType() == 0) {
            isAuthorOpen = true;
        } else {
            isAuthorOpen = false;
        }

        // Must come after isAuthorOpen is assigned, since getToolbar unboxes it to choose the
        // toggle drawable.
        getToolbar();

        // Each list gets its own three-column vertical grid.
        historyLayoutManager = new GridLayoutManager(context, 3);
        collectionLayoutManager = new GridLayoutManager(context, 3);
        historyLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        collectionLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // Paging and pull-to-refresh are off on both lists; more data comes only from the
        // follow-up requests that showFriendInfo makes itself.
        rvFriHistoryList.setLoadingMoreEnabled(false);
        rvFriHistoryList.setPullRefreshEnabled(false);
        rvFriHistoryList.setLayoutManager(historyLayoutManager);

        rvFriCollectList.setLoadingMoreEnabled(false);
        rvFriCollectList.setPullRefreshEnabled(false);
        rvFriCollectList.setLayoutManager(collectionLayoutManager);

        // 加载好友的观看记录和收藏
        presenter = new FriendInfoPresenter(this);
        // With authorType 1 no request is made, and both sections show their empty-state text with
        // unclickable titles, the same state showFriendInfo sets for an empty list.
        if (friend.getAuthorType() != 1) {
            presenter.loadFriendInfo(page, friend.getUid());
        } else {
            tvFriHistory.setClickable(false);
            tvNullHistory.setText(R.string.tips_null_histroy);
            tvNullHistory.setVisibility(View.VISIBLE);
            rvFriHistoryList.setVisibility(View.GONE);

            tvFriCollection.setClickable(false);
            tvNullCollection.setText(R.string.tips_null_collection);
            tvNullCollection.setVisibility(View.VISIBLE);
            rvFriCollectList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for request code 0 with result code 1: the returned "friend" replaces the
        // field and the header is redrawn. data must carry extras here, otherwise getExtras
        // returns null and this throws.
        if (requestCode == 0 && resultCode == 1) {
            Bundle bundler = data.getExtras();
            friend = (FriendBean)bundler.getSerializable("friend");
            getToolbar();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent that getIntent returns; the friend and watching fields are not
        // re-read from it.
        setIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the header when the screen comes back, e.g. after the remark editor, from the
        // current friend and watchingInfo fields.
        getToolbar();
    }

    /**
     * Fills the toolbar and the whole profile header from friend, watchingInfo and isAuthorOpen;
     * it is called from onCreate, onActivityResult and onRestart, so it must tolerate repeated
     * calls.
     */
    private void getToolbar() {
        toolbarTitleLayoutTitle.setText(R.string.friend_detail);
        toolbarTitleLayoutRightIv.setVisibility(View.GONE);
        toolbarTitleLayoutRightTv.setVisibility(View.GONE);

        btnCancle.setText(R.string.delete_friend);

        ImageLoader2.getInstance().loadCircleAvatar(context, friend.getFaceImg(), civIconHead);

        // The watching row shows only for a cached entry with a non-empty last program name. A
        // device type other than MOBILE or STB leaves the icon as the layout set it, and a null
        // device type would throw in equals.
        if (watchingInfo != null && TextUtils.isEmpty(watchingInfo.getLastProgramName()) == false) {
            tvIsWatching.setText(watchingInfo.getLastProgramName());
            if (watchingInfo.getDeviceType().equals("MOBILE")) {
                icWatchingDevice.setImageResource(R.drawable.icon_mobile);
            } else if (watchingInfo.getDeviceType().equals("STB")) {
                icWatchingDevice.setImageResource(R.drawable.icon_stb);
            }
        } else {
            llIsWatching.setVisibility(View.GONE);
        }

        // The display name falls back from nickname to name to phone: an empty nickname with name
        // "Li" shows "Li", and when both are empty the phone number is shown.
        if (TextUtils.isEmpty(friend.getNickName()) == false) {
            tvUserName.setText(friend.getNickName());
        } else if (TextUtils.isEmpty(friend.getName()) == false) {
            tvUserName.setText(friend.getName());
        } else {
            tvUserName.setText(friend.getPhoneNo());
        }
        tvFriPhone.setText(friend.getPhoneNo());
        tvFriNick.setText(friend.getName());
        tvFriRemark.setText(friend.getNickName());

        // Reads the local flag rather than friend's stored type, so after a toggle the header
        // reflects the flipped value even before the server replies.
        if (isAuthorOpen) {
            togBtnSetting.setBackgroundResource(R.drawable.activity_appsetting_toggle_open);
        } else {
            togBtnSetting.setBackgroundResource(R.drawable.activity_appsetting_toggle_close);
        }
    }

    @OnClick({2131624225, 2131624230, 2131624229, 2131624233, 2131624234, 2131624236, 2131624238, 2131625142})
    public void onClick(View view) {
        Intent intent;
        FriendWatchingBean watchingInfo;
        switch (view.getId()) {
            case R.id.ll_isWatching:
                // This local copy shadows the field; when no cached entry exists it is null and
                // the click does nothing.
                watchingInfo = this.watchingInfo;
                if (watchingInfo != null) {
                    Bundle bundlePromgram = new Bundle();
                    PlayData playData = new PlayData();
                    playData.setEnterType("collection");
                    playData.setBusinessType(watchingInfo.getBusinessType());
                    playData.setPlayType(watchingInfo.getPlayType());
                    // For business type "vod" only the program set id and video type are set.
                    // Otherwise the play type maps live to live, replay to replay, and vod to
                    // watchtv with a program set id; any other play type leaves the video type
                    // unset, while times, name and uuid still come from the entry.
                    if (TextUtils.equals("vod", watchingInfo.getBusinessType())) {
                        playData.setProgramSetId(watchingInfo.getObjectId());
                        playData.setVideoType("vod");
                    } else {
                        if (watchingInfo.getPlayType().equals("live")) {
                            playData.setVideoType("live");
                        } else if (watchingInfo.getPlayType().equals("replay")) {
                            playData.setVideoType("replay");
                        } else if (watchingInfo.getPlayType().equals("vod")) {
                            playData.setVideoType("watchtv");
                            playData.setProgramSetId(watchingInfo.getObjectId());
                        }
                        playData.setStartTime(watchingInfo.getStartTime());
                        playData.setEndTime(watchingInfo.getEndTime());
                        playData.setProgramName(watchingInfo.getLastProgramName());
                        playData.setUuid(watchingInfo.getObjectId());
                    }
                    bundlePromgram.putSerializable("PlayData", playData);
                    PlayDetailActivity.start(context, bundlePromgram, "我的", "好友正在观看", watchingInfo.getObjectName());
                }
                break;
            case R.id.tv_friHistory:
                intent = new Intent(context, HistoryActivity.class);
                // Opens the full history list for this friend's uid; the collection case below
                // passes the same two extras to its own screen.
                intent.putExtra("uid", friend.getUid());
                intent.putExtra("isOther", true);
                startActivity(intent);
                break;
            case R.id.tv_friCollection:
                intent = new Intent(context, CollectionActivity.class);
                intent.putExtra("uid", friend.getUid());
                intent.putExtra("isOther", true);
                startActivity(intent);
                break;
            case R.id.tv_friRemark:
                intent = new Intent(context, SetFriRemarkActivity.class);
                intent.putExtra("friend", friend);
                // The result comes back in onActivityResult, which swaps in the edited friend and
                // redraws the header.
                startActivityForResult(intent, remarkRequestCode);
                break;
            case R.id.btn_cancle:
                CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
                builder.title = "";
                // With cancelable false, the dialog closes through its buttons; the negative one
                // does nothing else.
                builder.cancelable = false;
                builder.setMessage(R.string.delete_friend_tip).setNegativeButton(true, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Nothing is removed locally here; onDeleteSuccess deletes the friend from
                        // FriendDbManager and closes the screen once the presenter reports
                        // success.
                        presenter.deleteFriend(String.valueOf(friend.getUid()));
                    }
                }).create().show();
                togBtnSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        FriendInfoActivity.this.onCheckedChanged(buttonView, isChecked);
                    }
                });
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged(R.id.togBtn_setting)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is flipped before the server answers, and the flipped value is what gets sent.
        // friend's own authorType is updated only in onSetAuthorTypeSuccess once the call succeeds.
        isAuthorOpen = !isAuthorOpen;
        // For example, with the toggle open (friendAuthorType 0), a tap sends false, and on
        // success the friend's type becomes 1.
        presenter.setAuthorType(String.valueOf(friend.getUid()), isAuthorOpen);

    }

    @Override
    public final void showError(String tip) {
        // tip must be non-null, because it is trimmed before display.
        Toast.makeText(context, tip.trim(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showFriendInfo(FriendBehaviorResult<HistoryBean> result) {
        // Works on copies so expired items can be removed while the presenter's original lists are
        // iterated, without modifying the list being looped over.
        List<HistoryBean.DataBean> histroyList = new ArrayList<>();
        List<HistoryBean.DataBean> collectionList = new ArrayList<>();
        histroyList.addAll(result.getHistory().getData());
        collectionList.addAll(result.getCollection().getData());

        for (HistoryBean.DataBean item : result.getHistory().getData()) {
            if (item.getExpired() == 1) {
                histroyList.remove(item);
            }
        }

        for (HistoryBean.DataBean item : result.getCollection().getData()) {
            if (item.getExpired() == 1) {
                collectionList.remove(item);
            }
        }
        // Only this page's unexpired items are appended to the accumulated lists.
        historyItems.addAll(histroyList);
        collectionItems.addAll(collectionList);

        // Because && binds tighter than ||, a refill happens when either list kept fewer than 3
        // items from a page that had at least 3. A history page of 10 with 8 expired keeps 2, so
        // page goes from 1 to 2 and is requested; a page with only 2 raw items never triggers
        // another load.
        if (histroyList.size() < 3 && result.getHistory().getData().size() >= 3
                || collectionList.size() < 3 && result.getCollection().getData().size() >= 3) {
            presenter.loadFriendInfo(++page, friend.getUid());
        }

        // A new adapter over the whole accumulated list replaces the previous one on each call.
        if (historyItems.size() > 0) {
            historyAdapter = new FriendBehaviorAdapter(context, historyItems, new FriendBehaviorAdapter.OnBehaviorItemClickListener() {
                @Override
                public final void onItemClick(HistoryBean.DataBean item) {
                    // Only items with expired equal to 0 open playback; any other value shows the
                    // programlost toast instead.
                    if (item.getExpired() == 0) {
                        Bundle bundlePromgram = new Bundle();
                        PlayData playData = new PlayData();
                        // History entries also carry the resume position, series number and watch
                        // window, which the collection handler below does not set.
                        playData.setMediaStartTime(item.getSeconds());
                        playData.setEnterType("normal");
                        playData.setSeriesNumber(item.getSeriesNumber());
                        playData.setProgramId(item.getLastProgramId());
                        playData.setStartWatchTime(item.getStartWatchTime());
                        playData.setEndWatchTime(item.getEndWatchTime());
                        playData.setBusinessType(item.getBusinessType());
                        playData.setPlayType(item.getPlayType());
                        if (TextUtils.equals("vod", item.getBusinessType())) {
                            playData.setProgramSetId(item.getObjectId());
                            playData.setVideoType("vod");
                        } else {
                            if (item.getPlayType().equals("live")) {
                                playData.setVideoType("live");
                            } else if (item.getPlayType().equals("replay")) {
                                playData.setVideoType("replay");
                            } else if (item.getPlayType().equals("vod")) {
                                playData.setVideoType("watchtv");
                                playData.setProgramSetId(item.getObjectId());
                            }
                            playData.setStartTime(item.getStartTime());
                            playData.setEndTime(item.getEndTime());
                            playData.setProgramName(item.getLastProgramName());
                            playData.setUuid(item.getObjectId());
                        }
                        bundlePromgram.putSerializable("PlayData", playData);
                        PlayDetailActivity.start(context, bundlePromgram, "我的", "好友观看记录", item.getObjectName());
                    }else{
                        ToastUtils.showToast(FriendInfoActivity.this,context.getString(R.string.programlost));
                    }
                }
            });
            tvNullHistory.setVisibility(View.GONE);
            rvFriHistoryList.setVisibility(View.VISIBLE);
            rvFriHistoryList.setAdapter(historyAdapter);
            tvFriHistory.setClickable(true);
        } else {
            tvFriHistory.setClickable(false);
            tvNullHistory.setText(R.string.tips_null_histroy);
            tvNullHistory.setVisibility(View.VISIBLE);
            rvFriHistoryList.setVisibility(View.GONE);
        }

        if (collectionItems.size() > 0) {
            collectionAdapter = new FriendBehaviorAdapter(context, collectionItems, new FriendBehaviorAdapter.OnBehaviorItemClickListener() {
                @Override
                public final void onItemClick(HistoryBean.DataBean item) {
                    if (item.getExpired() == 0) {
                        Bundle bundlePromgram = new Bundle();
                        PlayData playData = new PlayData();
                        // Collection items use enter type "collection"; the video type follows the
                        // same business-type and play-type mapping as the history handler.
                        playData.setEnterType("collection");
                        playData.setBusinessType(item.getBusinessType());
                        playData.setPlayType(item.getPlayType());
                        playData.setProgramId(item.getLastProgramId());
                        playData.setPlayType(item.getPlayType());

                        if (TextUtils.equals("vod", item.getBusinessType())) {
                            playData.setProgramSetId(item.getObjectId());
                            playData.setVideoType("vod");
                        } else {
                            if (item.getPlayType().equals("live")) {
                                playData.setVideoType("live");
                            } else if (item.getPlayType().equals("replay")) {
                                playData.setVideoType("replay");
                            } else if (item.getPlayType().equals("vod")) {
                                playData.setVideoType("watchtv");
                                playData.setProgramSetId(item.getObjectId());
                            }
                            playData.setStartTime(item.getStartTime());
                            playData.setEndTime(item.getEndTime());
                            playData.setProgramName(item.getLastProgramName());
                            playData.setUuid(item.getObjectId());
                        }

                        bundlePromgram.putSerializable("PlayData", playData);
                        PlayDetailActivity.start(context, bundlePromgram, "我的", "好友收藏", item.getObjectName());
                    }else{
                        ToastUtils.showToast(FriendInfoActivity.this,context.getString(R.string.programlost));
                    }
                }
            });
            tvNullCollection.setVisibility(View.GONE);
            rvFriCollectList.setVisibility(View.VISIBLE);
            rvFriCollectList.setAdapter(collectionAdapter);
            tvFriCollection.setClickable(true);
        } else {
            tvFriCollection.setClickable(false);
            tvNullCollection.setText(R.string.tips_null_collection);
            tvNullCollection.setVisibility(View.VISIBLE);
            rvFriCollectList.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSetAuthorTypeSuccess() {
        // Stores the confirmed value on friend with the mapping onCreate reads: open is stored as
        // 0, closed as 1.
        if (isAuthorOpen) {
            friend.setFriendAuthorType(0);
            togBtnSetting.setBackgroundResource(R.drawable.img_toggle_open);
        } else {
            friend.setFriendAuthorType(1);
            togBtnSetting.setBackgroundResource(R.drawable.img_toggle_close);
        }
        // Posts a MessageEvent2 with code 1018 on the default bus once the toggle change is
        // confirmed.
        EventBus.getDefault().post(new MessageEvent2(1018));
    }

    @Override
    public final void onDeleteSuccess() {
        Toast.makeText(context, "删除好友成功", Toast.LENGTH_SHORT).show();
        // The local store is updated before the event with code 1017 is posted and the screen
        // finishes.
        FriendDbManager.getInstance().deleteFriend(this.friend);
        EventBus.getDefault().post(new MessageEvent2(1017));
        finish();
    }
}
