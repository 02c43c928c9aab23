/*
 * Shows recommended watch-list entries in a two-column grid, and reports exposure and clicks to
 * EventReporter. onViewCreated creates the presenter, grid and adapter, then calls
 * loadRecommendData. loadRecommendData subscribes a RecommendSubscriber whose RecommendCallback
 * feeds the presenter, which calls back onRecommendResult, onNoData or onComplete. An exposure
 * report needs a rec id, so when the tab becomes visible before the first response, reportPending
 * holds the report until onRecommendResult sends it.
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
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.api.RecommendSubscriber;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListRecommendBean;
import com.zalritix.videoplus.client.core.presenter.watchlist.WatchListRecommendContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.watchlist.RecommendCallback;
import com.zalritix.videoplus.client.core.watchlist.WatchListRecommendPresenter;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.retrofit.WatchListApi;
import com.zalritix.videoplus.client.core.view.watchlist.adapter.WatchListRecommendAdapter;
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

public class WatchListRecommendFragment extends BaseFragment implements WatchListRecommendContract.WatchListRecommendView {

    /**
     * Captured in onAttach for the layout manager and adapter; the item listener also reads it for
     * preferences and navigation.
     */
    Context context;
    /**
     * Clicking this view retries the load through onClick.
     */
    @BindView(R.id.fg_watchlist_recommend_load)
    LoadResultView fgWatchlistRmLoad;
    @BindView(R.id.fg_watchlist_recommend_rv)
    VpRecyclerView fgWatchlistRmRv;

    private WatchListRecommendPresenter presenter;
    private WatchListRecommendAdapter adapter;

    private String userId;

    /**
     * Passed to the adapter at construction and indexed by WatchListRecommendItemListener on a
     * tap.
     */
    List<WatchListRecommendBean.ResultListBean> items = new ArrayList<>();
    /**
     * Null until the first result, which makes getRecId return "0".
     */
    WatchListRecommendBean recommendBean;

    /**
     * Marks an exposure report that is waiting for a rec id; onRecommendResult sends it once and
     * resets the flag.
     */
    private boolean reportPending = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watchlist_layout_recommend, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The presenter is created first because loadRecommendData reads presenter.repository.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new WatchListRecommendPresenter(this);
        // Two columns, where the friend tab uses one.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        fgWatchlistRmRv.setLayoutManager(layoutManager);
        adapter = new WatchListRecommendAdapter(context, items);
        fgWatchlistRmRv.setAdapter(adapter);
        adapter.itemClickListener = new WatchListRecommendItemListener(this);
        // Only pull-to-refresh is active; it reaches loadRecommendData through
        // WatchListRecommendLoadingListener.
        fgWatchlistRmRv.setLoadingMoreEnabled(false);
        fgWatchlistRmRv.setLoadingListener(new WatchListRecommendLoadingListener(this));
        // State 0 precedes every load; the view methods later set 4, 2 or 3.
        fgWatchlistRmLoad.setState(0);
        loadRecommendData();
    }

    @Override
    public final String getPageName() {
        // Prefix for click widget ids, so the first tile gives "2.2.1", and the page id in
        // exposure reports.
        return "2.2";
    }

    @OnClick(R.id.fg_watchlist_recommend_load)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fg_watchlist_recommend_load:
                fgWatchlistRmLoad.setState(0);
                loadRecommendData();
                break;
        }
    }

    /**
     * Package-private for the refresh listener. The method returns right after subscribing, so the
     * response is handled later.
     */
    final void loadRecommendData(){
        userId = "" + UserInfoDbManager.getInstance().getCurrentUid();
        RecommendRepository repository = presenter.repository;
        RecommendCallback callback = new RecommendCallback(presenter);
        Log.i(RecommendRepository.TAG, "getRecommendData() start");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("vodTemplateId", ServerConfig.getInstance().getConfig("BIMS_MOBILE_EPG_GROUPID"));
        params.put("tvTemplateId", ServerConfig.getInstance().getConfig("BIMS_LIVE_TEMPLATEID"));
        params.put("abilityString", ServerConfig.getInstance().getConfig("STBext"));
        params.put("deviceType", "mobile");
        params.put("limitNum", "0");
        // Fetching happens on the io scheduler, and delivery happens on the main thread, where the
        // callback path touches views.
        RetrofitClient.getInstance().getWatchListApi().getKandanRecommond(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecommendSubscriber(repository, WatchListApi.ML.getKandanRecommond, callback));
        Log.i(RecommendRepository.TAG, "getRecommendData() end");
    }

    @Override
    public final void onRecommendResult(WatchListRecommendBean watchListRecommendBean){
        recommendBean = watchListRecommendBean;
        if (reportPending) {
            EventReporter.reportExposeKandan(getPageName(), getRecId());
            reportPending = false;
        }
        fgWatchlistRmRv.refreshComplete();
        List<WatchListRecommendBean.ResultListBean> resultList = watchListRecommendBean.getResultList();
        adapter.dataList.clear();
        adapter.dataList.addAll(resultList);
        adapter.notifyDataSetChanged();
        fgWatchlistRmLoad.setState(4);
    }

    /**
     * Returns "0" when no response has arrived or its rec id is null or empty; the visibility
     * methods treat "0" as unknown.
     */
    public final String getRecId(){
        String recId = recommendBean == null ? null : recommendBean.getRecId();
        return TextUtils.isEmpty(recId) ? "0" : recId;
    }

    @Override
    public final void onNoData() {
        fgWatchlistRmLoad.setState(2);
    }

    @Override
    public final void onComplete() {
        fgWatchlistRmLoad.setState(3);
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
            autoRefresh(getPageName(), fgWatchlistRmRv);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getParentFragment() must be non-null here. The report and refresh happen only when this
        // tab is visible and its parent is not hidden.
        if (getUserVisibleHint() && !getParentFragment().isHidden()) {
            if (getRecId().equals("0")) {
                reportPending = true;
            } else {
                EventReporter.reportExposeKandan(getPageName(), getRecId());
            }
            autoRefresh(getPageName(), fgWatchlistRmRv);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes on being shown but does not report exposure.
        if (!hidden) {
            autoRefresh(getPageName(), fgWatchlistRmRv);
        }
    }
}
