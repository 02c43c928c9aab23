/*
 * Shows one home tab's paged content list in a pull-to-refresh recycler view, and loads it lazily
 * the first time the tab becomes visible. The viewCreated and dataRequested flags are shared by
 * the lifecycle callbacks and setUserVisibleHint. Whichever of onActivityCreated or
 * setUserVisibleHint first sees the tab visible with its view in place sends the first request,
 * and later visibility only triggers autoRefresh. loadHomeList requests page pageNum, and results
 * come back through the view methods showHome, showLoadError and showNetworkError. These update
 * the load view, the accumulated dataList and the adapter. Refresh, load-more, retry and the
 * result handlers all adjust pageNum so that a failed page is asked for again.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.api.HomeModel;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.home.HomeBean;
import com.zalritix.videoplus.client.core.contract.home.HomeContract;
import com.zalritix.videoplus.client.core.dao.BottomTabCache;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.home.HomeListPresenter;
import com.zalritix.videoplus.client.core.home.HomeListPresenter.HomeListCallback;
import com.zalritix.videoplus.client.core.retrofit.IDmsApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.home.adapter.HomePageAapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePageFragment extends BaseFragment implements HomeContract.HomeListView{

    /**
     * Read from the arguments in onCreate, sent as navigateId, and used to form the page name "1."
     * + tabId.
     */
    public String tabId;
    private String pageName;
    /**
     * True once the first load for this tab has been sent; after that, becoming visible calls
     * autoRefresh instead of starting a fresh load.
     */
    private boolean dataRequested;
    /**
     * Set in onCreateView; setUserVisibleHint can run before the view exists, and this flag keeps
     * it from touching the still-unbound mLoadView.
     */
    private boolean viewCreated;
    @BindView(R.id.recyclerView)
    VpRecyclerView mRecyclerView;
    @BindView(R.id.home_load_view)
    LoadResultView mLoadView;

    private HomePageAapter adapter;
    private HomeListPresenter presenter;
    /**
     * All items loaded so far across pages; it is cleared when page 0 arrives and copied whole
     * into the adapter after each page.
     */
    private List<HomeBean.DetailDatasBean> dataList = new ArrayList<>();
    /**
     * Zero-based index of the page requested or last loaded.
     */
    int pageNum = 0;
    private Context context;


    /**
     * Build the fragment through this method, because onCreate reads tabId and pageName from the
     * arguments bundle set here.
     */
    public static HomePageFragment newInstance(String id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("tabId", id);
        bundle.putString("pageName", name);
        HomePageFragment homePageFragment = new HomePageFragment();
        homePageFragment.setArguments(bundle);
        Log.i("Home", "HomePageFragment newInstance Id:"+id );
        return homePageFragment;
    }

    @Override
    public final String getPageName() {
        // For example, tabId "5" gives "1.5"; this string is the key for exposure reports.
        return "1."+tabId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabId = getArguments().getString("tabId");
        pageName = getArguments().getString("pageName");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.fragment_homepage_layout, container, false);
        ButterKnife.bind(this, mainView);
        viewCreated = true;
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a tab that is already visible when first created; onViewCreated has run by now,
        // so presenter exists for loadHomeList.
        if (getUserVisibleHint()) {
            dataRequested = true;
            mLoadView.setState(0);
            loadHomeList();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadHomeList reads presenter, so no load may start before this line has run.
        presenter = new HomeListPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new HomePageAapter(this, pageName);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemViewCacheSize(30);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.setLoadingListener(new VpRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 makes showHome drop the earlier pages from dataList.
                pageNum = 0;
                loadHomeList();
            }

            @Override
            public void onLoadMore() {
                // Increments before the request; if it fails, the error callbacks step pageNum
                // back so the next load-more asks for the same page again.
                pageNum++;
                loadHomeList();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a tab that has already loaded once gets refreshed when it is shown again.
        if (!hidden) {
            if (viewCreated) {
                if (dataRequested) {
                    autoRefresh("1." + tabId, mRecyclerView);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewCreated) {
                if (dataRequested) {
                    autoRefresh("1." + tabId, mRecyclerView);
                } else {
                    dataRequested = true;
                    mLoadView.setState(0);
                    loadHomeList();
                }
            }
        }

        // Runs for both true and false, so the adapter's banner view learns of hiding as well as
        // showing.
        dispatchVisibility(isVisibleToUser);
        // The isResumed check leaves exposure reporting to onResume when the hint arrives before
        // the fragment is resumed.
        if (isVisibleToUser && isResumed()) {
            EventReporter.reportExpose(getPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs a parent fragment; exposure is reported only when this tab is selected and its
        // parent is not hidden.
        if (getUserVisibleHint() && !getParentFragment().isHidden()) {
            EventReporter.reportExpose(getPageName());
            autoRefresh("1." + tabId, mRecyclerView);
        }
    }
    public final void dispatchVisibility(boolean isVisibleToUser) {
        // adapter stays null until onViewCreated, and setUserVisibleHint can call this earlier.
        if (this.adapter != null) {
            HomePageAapter adapter1 = this.adapter;
            if (adapter1.bannerView != null) {
                if (isVisibleToUser) {
                    adapter1.bannerView.onVisible();
                } else {
                    adapter1.bannerView.onHidden();
                }
            }
        }
    }

    @OnClick(R.id.home_load_view)
    public void onClick() {
        // A failed load-more stepped pageNum back; the retry asks for the failed page again.
        if (pageNum > 0) {
            pageNum++;
        }
        mLoadView.setState(0);
        loadHomeList();
    }

    // Requests the current page of the home list for this tab.
    final void loadHomeList() {
        HomeModel model = presenter.model;
        HomeListCallback callback = new HomeListCallback(presenter);
        // Gathers the request parameters; userId is the current uid turned into a string, and
        // cityCode falls back to an empty string.
        ServerConfig.getInstance();
        String ability = ServerConfig.getConfig("STBext");
        String userId = "" + UserInfoDbManager.getInstance().getCurrentUid();
        String cityCode = SharedPrefUtils.getInstance().getString3(App.context, "cityCode", "");
        String tabbarId = BottomTabCache.getInstance().getTabbarId("home");
        Map<String, String> params = new HashMap<>();
        params.put("abilityString", ability);
        params.put("navigateId", tabId);
        params.put("districtCode", cityCode);
        params.put("userId", userId);
        params.put("tabbarId", tabbarId);
        params.put("pageNum", String.valueOf(pageNum));
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the view methods can touch the widgets directly.
        RetrofitClient.getInstance().getDmsApi().getHomeList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(model, IDmsApi.DMS.getHomeList, callback));
    }

    @Override
    public final void showHome(HomeBean dataDTO) {
        if (pageNum == 0) {
            dataList.clear();
        }
        if (!TextUtils.isEmpty(dataDTO.getTotalPages())) {
            int totalPages = Integer.parseInt(dataDTO.getTotalPages());
            // pageNum is zero-based. With totalPages 3, pageNum 2 gives 3 >= 3 and load-more is
            // turned off, while pageNum 1 gives 2 and load-more stays on.
            if (pageNum + 1 >= totalPages) {
                mRecyclerView.setLoadingMoreEnabled(false);
            } else {
                mRecyclerView.setLoadingMoreEnabled(true);
            }
        }
        // An empty first page shows state 2, the same state as a load error. An empty later page
        // still takes the else branch and only rebuilds the adapter.
        if (dataDTO.getDetailDatas().size() == 0 && pageNum == 0) {
            mLoadView.setState(2);
        } else {
            mLoadView.setState(4);
            dataList.addAll(dataDTO.getDetailDatas());
            // The adapter's items are replaced by the whole accumulated list, and then the list is
            // fully redrawn.
            adapter.items.clear();
            adapter.items.addAll(dataList);
            adapter.notifyDataSetChanged();
        }

        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public final void showLoadError() {
        // Steps back the failed load-more page; page 0 stays at 0.
        if (pageNum > 0) {
            pageNum--;
        }
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
        mLoadView.setState(2);
    }

    @Override
    public final void showNetworkError() {
        if (pageNum > 0) {
            pageNum--;
        }
        mLoadView.setState(3);
    }

}
