package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.person.CollectionBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBehaviorResult;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.contract.person.CollectionContract;
import com.zalritix.videoplus.client.core.contract.person.FriendPresenter;
import com.zalritix.videoplus.client.core.presenter.CollectionPresenter;
import com.zalritix.videoplus.client.core.presenter.FriendInfoPresenter;
import com.zalritix.videoplus.client.core.view.person.adapter.FriendBehaviorAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected programs of the signed-in user (12 a page), or with the "uid" and "isOther" extras a
 * friend's collection, read from the friend info pages (3 a page). A long press on one of the user's
 * own entries deletes it, once confirmed.
 */
public class CollectionActivity extends BaseToolbarActivity
        implements CollectionContract.CollectionView, FriendPresenter.FriendInfoView {

    VpRecyclerView rvCollection;
    LoadResultView loadResultView;
    private CollectionPresenter presenter;
    private FriendInfoPresenter friendPresenter;
    private FriendBehaviorAdapter adapter;
    private final List<HistoryBean.DataBean> items = new ArrayList<>();
    private boolean isOther;
    private Long friendUid;
    private int pageNo = 1;
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvCollection = (VpRecyclerView) findViewById(R.id.rv_collection);
        loadResultView = (LoadResultView) findViewById(R.id.load_result_view);
        isOther = getIntent().getBooleanExtra("isOther", false);
        friendUid = (Long) getIntent().getSerializableExtra("uid");
        setToolbarTitle(getString(isOther ? R.string.friend_collection : R.string.my_collection));
        if (isOther && friendUid != null) {
            friendPresenter = new FriendInfoPresenter(this);
        } else {
            isOther = false;
            presenter = new CollectionPresenter(this);
        }
        rvCollection.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendBehaviorAdapter(this, items, new FriendBehaviorAdapter.OnBehaviorItemClickListener() {
            @Override
            public void onItemClick(HistoryBean.DataBean item) {
                HistoryActivity.playItem(CollectionActivity.this, item, true, isOther ? "好友收藏" : "收藏");
            }
        });
        if (!isOther) {
            adapter.setOnItemLongClickListener(new FriendBehaviorAdapter.OnBehaviorItemLongClickListener() {
                @Override
                public void onItemLongClick(final HistoryBean.DataBean item) {
                    HistoryActivity.confirmDelete(CollectionActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int position = items.indexOf(item);
                            presenter.deleteCollection(item.getObjectId(), position, position);
                        }
                    });
                }
            });
        }
        rvCollection.setAdapter(adapter);
        rvCollection.setPullRefreshEnabled(true);
        rvCollection.setLoadingMoreEnabled(true);
        rvCollection.setLoadingListener(new VpRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                load();
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                ++pageNo;
                load();
            }
        });
        loadResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResultView.setState(0);
                pageNo = 1;
                load();
            }
        });
        loadResultView.setState(0);
        load();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    private void load() {
        if (isOther) {
            friendPresenter.loadFriendInfo(pageNo, friendUid);
        } else {
            presenter.loadCollections("", pageNo);
        }
    }

    /** Adds one page; a page shorter than pageSize is the last. */
    private void showPage(List<HistoryBean.DataBean> page, int pageSize) {
        loadingMore = false;
        rvCollection.setComplete();
        if (pageNo == 1) {
            items.clear();
        }
        if (page != null) {
            items.addAll(page);
        }
        rvCollection.setLoadingMoreEnabled(page != null && page.size() >= pageSize);
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            loadResultView.setTvLoadResult(R.string.tips_null_collection);
            loadResultView.setState(2);
        } else {
            loadResultView.setState(4);
        }
    }

    @Override
    public void onCollectionsLoaded(CollectionBean data) {
        showPage(data.getData(), 12);
    }

    @Override
    public void showFriendInfo(FriendBehaviorResult<HistoryBean> result) {
        HistoryBean collection = result.getCollection();
        showPage(collection == null ? null : collection.getData(), 3);
    }

    @Override
    public void onNetworkError() {
        rvCollection.setComplete();
        rollBackLoadMore();
        if (items.isEmpty()) {
            loadResultView.setState(3);
        } else {
            ToastUtils.showToast(this, getString(R.string.toast_no_network));
        }
    }

    @Override
    public void onError(String msg) {
        rvCollection.setComplete();
        rollBackLoadMore();
        ToastUtils.showToast(this, msg);
        if (items.isEmpty()) {
            loadResultView.setState(3);
        }
    }

    @Override
    public void showError(String error) {
        onError(error);
    }

    @Override
    public void onCollectionDeleted(int position, Integer index) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteFailed() {
        ToastUtils.showToast(this, getString(R.string.delete_fail));
    }

    @Override
    public void onDeleteSuccess() {
    }

    @Override
    public void onSetAuthorTypeSuccess() {
    }

    /** A failed load-more steps the page back, so the next attempt asks for the same page. */
    private void rollBackLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            pageNo--;
        }
    }
}
