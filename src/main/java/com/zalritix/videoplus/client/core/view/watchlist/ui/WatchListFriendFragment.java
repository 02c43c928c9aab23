/*
 * Shows the current user's friend watch-list entries in a one-column list, and reports exposure
 * and clicks to EventReporter. onViewCreated builds the presenter, list and adapter, then calls
 * loadFriendData. loadFriendData sends the request through a FriendSubscriber and FriendCallback
 * bound to the presenter, and the presenter's view methods onFriendResult, onNoData and onComplete
 * then update the list and the load-result view. An exposure report needs a rec id, so when the
 * page becomes visible before any response has arrived, reportPending defers the report until
 * onFriendResult.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.api.FriendSubscriber;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListFriendBean;
import com.zalritix.videoplus.client.core.presenter.watchlist.WatchListFriendContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.watchlist.FriendCallback;
import com.zalritix.videoplus.client.core.watchlist.WatchListFriendPresenter;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.retrofit.WatchListApi;
import com.zalritix.videoplus.client.core.view.watchlist.adapter.WatchListFriendAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WatchListFriendFragment extends BaseFragment implements WatchListFriendContract.WatchListFriendView {

    /**
     * Set in onAttach and used to build the layout manager and adapter; the item listener also
     * reads it to save preferences and start the detail screen.
     */
    Context context;

    /**
     * Clicking this view retries the load through onClick.
     */
    @BindView(R.id.fg_watchlist_friend_load)
    LoadResultView loadResultView;
    @BindView(R.id.fg_watchlist_friend_rv)
    VpRecyclerView fgWatchlistFriendRv;

    private WatchListFriendPresenter presenter;
    private WatchListFriendAdapter adapter;

    private String userId;

    /**
     * Handed to the adapter at construction; WatchListFriendItemListener reads it by click
     * position.
     */
    List<WatchListFriendBean.ResultListBean> items = new ArrayList<>();
    /**
     * Latest response; while it is null, getRecId returns "0".
     */
    WatchListFriendBean friendBean;

    /**
     * Set when an exposure report is due but no rec id is known yet; onFriendResult sends the
     * report and clears the flag.
     */
    private boolean reportPending = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watchlist_layout_friend, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The presenter must exist before loadFriendData runs, because that method reads
     * presenter.repository.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new WatchListFriendPresenter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        fgWatchlistFriendRv.setLayoutManager(layoutManager);
        adapter = new WatchListFriendAdapter(context, items);
        fgWatchlistFriendRv.setAdapter(adapter);
        adapter.itemClickListener = new WatchListFriendItemListener(this);
        // Only pull-to-refresh is used, and it reaches loadFriendData through
        // WatchListFriendLoadingListener.
        fgWatchlistFriendRv.setLoadingMoreEnabled(false);
        fgWatchlistFriendRv.setLoadingListener(new WatchListFriendLoadingListener(this));
        // State 0 is set before every load, here and in onClick; the view methods below later set
        // 4, 2 or 3.
        loadResultView.setState(0);
        loadFriendData();
    }

    @Override
    public final String getPageName() {
        // Used in exposure reports and as the click widget-id prefix, so the first row gives
        // "2.3.1".
        return "2.3";
    }

    @OnClick(R.id.fg_watchlist_friend_load)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fg_watchlist_friend_load:
                loadResultView.setState(0);
                loadFriendData();
                break;
        }
    }

    /**
     * Package-private so the refresh listener can call it. It returns as soon as the request is
     * subscribed, so both log lines print before any result arrives.
     */
    final void loadFriendData() {
        userId = "" + UserInfoDbManager.getInstance().getCurrentUid();
        RecommendRepository repository = presenter.repository;
        FriendCallback callback = new FriendCallback(presenter);
        Log.i(RecommendRepository.TAG, "getFriendData() start");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("vodTemplateId", ServerConfig.getInstance().getConfig("BIMS_MOBILE_EPG_GROUPID"));
        params.put("tvTemplateId", ServerConfig.getInstance().getConfig("BIMS_LIVE_TEMPLATEID"));
        params.put("abilityString", ServerConfig.getInstance().getConfig("STBext"));
        params.put("deviceType", "mobile");
        params.put("limitNum", "0");
        // The request runs on the io scheduler, and results are observed on the main thread, where
        // the callback path updates views.
        RetrofitClient.getInstance().getWatchListApi().getKandanFreind(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FriendSubscriber(repository, WatchListApi.ML.getKandanFreind, callback));
        Log.i(RecommendRepository.TAG, "getFriendData() end");
    }

    @Override
    public final void onFriendResult(WatchListFriendBean watchListFriendBean) {
        friendBean = watchListFriendBean;
        if (reportPending) {
            EventReporter.reportExposeKandan(getPageName(), getRecId());
            reportPending = false;
        }
        fgWatchlistFriendRv.refreshComplete();
        List<WatchListFriendBean.ResultListBean> resultList = watchListFriendBean.getResultList();
        adapter.dataList.clear();
        adapter.dataList.addAll(resultList);
        adapter.notifyDataSetChanged();
        loadResultView.setState(4);
    }

    /**
     * Returns "0" when there is no response yet or its rec id is null or empty; the visibility
     * methods treat "0" as "no rec id yet".
     */
    public final String getRecId() {
        String recId = friendBean == null ? null : friendBean.getRecId();
        return TextUtils.isEmpty(recId) ? "0" : recId;
    }

    @Override
    public final void onComplete() {
        loadResultView.setState(3);
    }

    @Override
    public final void onNoData() {
        loadResultView.setState(2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            if (getRecId().equals("0")) {
                reportPending = true;
            } else {
                EventReporter.reportExposeKandan(getPageName(), getRecId());
            }
        }
        if (isVisibleToUser) {
            autoRefresh(getPageName(), fgWatchlistFriendRv);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getParentFragment() is dereferenced, so this fragment must be nested in a parent
        // fragment. Reporting and refreshing happen only when this tab is the visible one and the
        // parent is shown.
        if (getUserVisibleHint() && !getParentFragment().isHidden()) {
            if (getRecId().equals("0")) {
                reportPending = true;
            } else {
                EventReporter.reportExposeKandan(getPageName(), getRecId());
            }
            autoRefresh(getPageName(), fgWatchlistFriendRv);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes when shown again but sends no exposure report.
        if (!hidden) {
            autoRefresh(getPageName(), fgWatchlistFriendRv);
        }
    }
}
