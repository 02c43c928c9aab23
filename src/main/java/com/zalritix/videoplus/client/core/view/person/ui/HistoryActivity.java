package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.contract.person.FamilyModeController;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.UserHistoryPresenter;
import com.zalritix.videoplus.client.core.view.person.adapter.FriendBehaviorAdapter;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.CustomDialog;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch history, 12 entries a page, of the signed-in user or, with the "uid" and "isOther" extras,
 * of a friend. A playable entry opens the play screen at the saved position; a long press on one of
 * the user's own entries deletes it, once confirmed.
 */
public class HistoryActivity extends BaseToolbarActivity implements FamilyModeController.HistoryView {

    VpRecyclerView rvHistory;
    LoadResultView loadResultView;
    private UserHistoryPresenter presenter;
    private FriendBehaviorAdapter adapter;
    private final List<HistoryBean.DataBean> items = new ArrayList<>();
    private String uid;
    private boolean isOther;
    private int pageNo = 1;
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvHistory = (VpRecyclerView) findViewById(R.id.rv_history);
        loadResultView = (LoadResultView) findViewById(R.id.load_result_view);
        isOther = getIntent().getBooleanExtra("isOther", false);
        // FriendInfoActivity puts the friend's uid as a boxed Long, which travels as a Serializable.
        Object otherUid = getIntent().getSerializableExtra("uid");
        uid = String.valueOf(isOther && otherUid != null ? otherUid : UserInfoDbManager.getInstance().getCurrentUid());
        setToolbarTitle(getString(isOther ? R.string.friend_history : R.string.my_history));
        presenter = new UserHistoryPresenter(this);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendBehaviorAdapter(this, items, new FriendBehaviorAdapter.OnBehaviorItemClickListener() {
            @Override
            public void onItemClick(HistoryBean.DataBean item) {
                playItem(HistoryActivity.this, item, false, isOther ? "好友观看记录" : "观看记录");
            }
        });
        if (!isOther) {
            adapter.setOnItemLongClickListener(new FriendBehaviorAdapter.OnBehaviorItemLongClickListener() {
                @Override
                public void onItemLongClick(final HistoryBean.DataBean item) {
                    confirmDelete(HistoryActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An entry has no number of its own: its position stands for its id.
                            int position = items.indexOf(item);
                            presenter.deleteHistory(uid, item.getObjectId(), position, position);
                        }
                    });
                }
            });
        }
        rvHistory.setAdapter(adapter);
        rvHistory.setPullRefreshEnabled(true);
        rvHistory.setLoadingMoreEnabled(true);
        rvHistory.setLoadingListener(new VpRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                presenter.loadUserHistory(uid, pageNo);
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                presenter.loadUserHistory(uid, ++pageNo);
            }
        });
        loadResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                pageNo = 1;
                presenter.loadUserHistory(uid, pageNo);
            }
        });
        showLoading();
        presenter.loadUserHistory(uid, pageNo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    /** Asks, as deleting a friend does, before a history or collection entry is deleted by ok. */
    static void confirmDelete(Context context, DialogInterface.OnClickListener ok) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.title = "";
        builder.cancelable = false;
        builder.setMessage(R.string.delete_item_tip).setNegativeButton(true, R.string.cancel, null)
                .setPositiveButton(R.string.ok, ok).create().show();
    }

    /**
     * Opens the play screen for a history or collection entry. Only entries with expired == 0 are
     * played; history entries resume at the saved position, collection entries start over.
     */
    static void playItem(Context context, HistoryBean.DataBean item, boolean collection, String secNav) {
        if (item.getExpired() != 0) {
            ToastUtils.showToast(context, context.getString(R.string.programlost));
            return;
        }
        PlayData playData = new PlayData();
        if (collection) {
            playData.setEnterType("collection");
        } else {
            playData.setEnterType("normal");
            playData.setMediaStartTime(item.getSeconds());
            playData.setSeriesNumber(item.getSeriesNumber());
            playData.setStartWatchTime(item.getStartWatchTime());
            playData.setEndWatchTime(item.getEndWatchTime());
        }
        playData.setProgramId(item.getLastProgramId());
        playData.setBusinessType(item.getBusinessType());
        playData.setPlayType(item.getPlayType());
        // Business "vod" plays the program set; otherwise playType picks live, replay or watchtv.
        if (TextUtils.equals("vod", item.getBusinessType())) {
            playData.setProgramSetId(item.getObjectId());
            playData.setVideoType("vod");
        } else {
            if ("live".equals(item.getPlayType())) {
                playData.setVideoType("live");
            } else if ("replay".equals(item.getPlayType())) {
                playData.setVideoType("replay");
            } else if ("vod".equals(item.getPlayType())) {
                playData.setVideoType("watchtv");
                playData.setProgramSetId(item.getObjectId());
            }
            playData.setStartTime(item.getStartTime());
            playData.setEndTime(item.getEndTime());
            playData.setProgramName(item.getLastProgramName());
            playData.setUuid(item.getObjectId());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlayData", playData);
        PlayDetailActivity.start(context, bundle, "我的", secNav, item.getObjectName());
    }

    @Override
    public void showPage(int currentPage, int totalPages) {
        rvHistory.setLoadingMoreEnabled(currentPage < totalPages);
    }

    @Override
    public void showLoading() {
        loadResultView.setState(0);
    }

    @Override
    public void showError(String error) {
        rvHistory.setComplete();
        rollBackLoadMore();
        ToastUtils.showToast(this, error);
        if (items.isEmpty()) {
            loadResultView.setState(3);
        }
    }

    @Override
    public void showHistory(HistoryBean data) {
        loadingMore = false;
        rvHistory.setComplete();
        if (pageNo == 1) {
            items.clear();
        }
        List<HistoryBean.DataBean> page = data.getData();
        if (page != null) {
            items.addAll(page);
        }
        // A short page is the last one.
        if (page == null || page.size() < 12) {
            rvHistory.setLoadingMoreEnabled(false);
        } else {
            rvHistory.setLoadingMoreEnabled(true);
        }
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            loadResultView.setTvLoadResult(R.string.tips_null_histroy);
            loadResultView.setState(2);
        } else {
            hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        loadResultView.setState(4);
    }

    @Override
    public void showNetworkError() {
        rvHistory.setComplete();
        rollBackLoadMore();
        if (items.isEmpty()) {
            loadResultView.setState(3);
        } else {
            ToastUtils.showToast(this, getString(R.string.toast_no_network));
        }
    }

    @Override
    public void onDeleteSuccess(int position, int id) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteFailed() {
        ToastUtils.showToast(this, getString(R.string.delete_fail));
    }

    /** A failed load-more steps the page back, so the next attempt asks for the same page. */
    private void rollBackLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            pageNo--;
        }
    }
}
