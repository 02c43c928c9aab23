/*
 * Shows today's personal recommendation list for the current user in a single-column list that can
 * be pulled to refresh, and lets the user play or delete an entry. After the view is created, the
 * fragment builds the presenter, registers on EventBus and calls loadTodayData. That method sends
 * a request whose subscriber is given a TodayCallback wrapping the presenter, and the outcome
 * arrives through the contract's view methods onTodayResult, onNoData and onComplete. A delete
 * sends a second request with a TodayCountCallback that carries the row position, and the outcome
 * arrives through onTodayCount or onEmpty. Visibility callbacks report an exposure event, and
 * pendingRecReport defers that report until a result supplies a recommendation id.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.api.KandanMyselfSubscriber;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.api.TodayDeleteSubscriber;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListTodayBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.watchlist.WatchListTodayPresenter;
import com.zalritix.videoplus.client.core.watchlist.TodayCallback;
import com.zalritix.videoplus.client.core.watchlist.TodayCountCallback;
import com.zalritix.videoplus.client.core.presenter.watchlist.WatchListTodayContract;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.retrofit.WatchListApi;
import com.zalritix.videoplus.client.core.view.watchlist.adapter.WatchListTodayAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WatchListTodayFragment extends BaseFragment implements WatchListTodayContract.WatchListTodayView, WatchListTodayAdapter.OnDeleteClickListener {

    @BindView(R.id.fg_watchlist_today_title)
    TextView fgTodayTitle;

    @BindView(R.id.fg_watchlist_today_load)
    LoadResultView fgWatchlistTodayLoad;

    @BindView(R.id.fg_watchlist_today_rv)
    VpRecyclerView fgWatchlistTodayRv;

    private WatchListTodayPresenter presenter;

    private WatchListTodayAdapter adapter;

    /**
     * Set in onAttach and later passed to the layout manager, the adapter, SharedPrefUtils and
     * PlayDetailActivity.start.
     */
    Context context;


    /**
     * Refreshed on every load; delete requests reuse the value from the most recent load.
     */
    private String userId;
    /**
     * Set when the page becomes visible while getRecId still returns "0"; onTodayResult sends the
     * deferred exposure report and clears it.
     */
    private boolean pendingRecReport = false;
    /**
     * Handed to the adapter at creation; PlayItemClickListener reads the clicked row from this
     * list by position.
     */
    List<WatchListTodayBean.ResultListBean> resultList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watchlist_layout_today, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadTodayData, which reads presenter.repository.
        presenter = new WatchListTodayPresenter(this);
        // Enables onEventMain; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // A grid with one span and vertical orientation lays the rows out as a plain vertical
        // list.
        GridLayoutManager layout = new GridLayoutManager(context, 1);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        fgWatchlistTodayRv.setLayoutManager(layout);
        adapter = new WatchListTodayAdapter(context, this, resultList);
        fgWatchlistTodayRv.setAdapter(adapter);

        adapter.itemClickListener = new PlayItemClickListener(this);


        // Only pull-to-refresh is active, which is why RefreshListener.onLoadMore is empty.
        fgWatchlistTodayRv.setLoadingMoreEnabled(false);
        fgWatchlistTodayRv.setLoadingListener(new RefreshListener(this));

        // The load view gets state 0 before the first request; the retry click sets the same state
        // before reloading.
        fgWatchlistTodayLoad.setState(0);

        loadTodayData();
    }

    @Override
    public String getPageName() {
        // Used as the page name in exposure reports and as the prefix of widget ids, so the second
        // row (position 1) becomes "2.1.2".
        return "2.1";
    }

    void loadTodayData() {

        // Read again on each load, so a change of account takes effect on the next refresh. The
        // empty-string prefix turns the uid into text.
        userId=""+ UserInfoDbManager.getInstance().getCurrentUid();

        RecommendRepository repository = presenter.repository;
        TodayCallback observer = new TodayCallback(presenter);
        Log.i(RecommendRepository.TAG, "getTodayData() start");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        ServerConfig.getInstance();
        map.put("vodTemplateId", ServerConfig.getConfig("BIMS_MOBILE_EPG_GROUPID"));
        ServerConfig.getInstance();
        map.put("tvTemplateId", ServerConfig.getConfig("BIMS_LIVE_TEMPLATEID"));
        ServerConfig.getInstance();
        map.put("abilityString", ServerConfig.getConfig("STBext"));
        // The request runs on the io scheduler and the subscriber is called on the main thread, so
        // the callbacks can update views.
        RetrofitClient.getInstance().getWatchListApi().getKandanMyself(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KandanMyselfSubscriber(repository, WatchListApi.ML.getKandanMyself, observer));
        Log.i(RecommendRepository.TAG, "getTodayData() end");
    }

    @Override
    public void onTodayResult(WatchListTodayBean bean) {
        // Stored before the deferred report so that getRecId already returns the new bean's id.
        this.watchListBean = bean;
        if (pendingRecReport){
            EventReporter.reportExposeKandan(getPageName(),getRecId());
            pendingRecReport = false;
        }
        // A non-empty list puts the load view into state 4; a null or empty list goes to onNoData,
        // which also hides the title.
        if (bean.getResultList() != null && bean.getResultList().size() != 0) {
            fgWatchlistTodayLoad.setState(4);
        } else {
            onNoData();
        }
        // Ends any pull-to-refresh spinner whatever the outcome.
        fgWatchlistTodayRv.refreshComplete();
        // Clearing and then refilling replaces the rows instead of appending to them.
        adapter.dataList.clear();
        // A null result list leaves the adapter empty.
        if (bean.getResultList() != null) {
            adapter.dataList.addAll(bean.getResultList());
        }
        adapter.notifyDataSetChanged();
    }

    WatchListTodayBean watchListBean;

    /**
     * Returns "0" when no result has arrived yet or its id is null or empty. The visibility
     * handlers treat "0" as meaning the id is not known yet.
     */
    public String getRecId() {
        String recId = null;
        if (watchListBean != null) {
            recId = watchListBean.getRecId();
        }
        return TextUtils.isEmpty(recId) ? "0" : recId;
    }

    @Override
    public void onNoData() {
        fgWatchlistTodayLoad.setState(2);
        fgTodayTitle.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {

        fgWatchlistTodayLoad.setState(3);

    }

    @Override
    public void onTodayCount(int position) {
        // A position outside 0 to size-1 leaves the list unchanged, but the success toast below is
        // still shown.
        if (adapter.dataList.size() > position && position >= 0) {
            adapter.dataList.remove(position);
            adapter.notifyDataSetChanged();
            // With the last item gone the list shows the empty view, as after a load.
            if (adapter.dataList.isEmpty()) {
                onNoData();
            }
        }
        showToast("删除成功");

    }

    @Override
    public void onEmpty() {
        showToast("删除失败");
    }


    /**
     * The bindings for both ids are in WatchListTodayFragment_ViewBinding.
     */
    @OnClick({R.id.fg_watchlist_today_load, R.id.fg_watchlist_today_selectfav})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fg_watchlist_today_selectfav:
                startActivity(new Intent(getActivity(), CheckFavoriteActivity.class));
                break;
            case R.id.fg_watchlist_today_load:
                // Tapping the load view acts as a retry: it resets the state and reloads.
                fgWatchlistTodayLoad.setState(0);
                loadTodayData();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDeleteClick(WatchListTodayBean.ResultListBean bean, int position) {

        UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
        // Only the row's first content entry is used; an empty content list makes get(0) throw.
        WatchListTodayBean.ResultListBean.ContentBean contentBean = bean.getContent().get(0);
        if (userInfoBean != null && contentBean != null) {
            EventBean.Recdelete recdelete = new EventBean.Recdelete();
            recdelete.recid = getRecId();
            // Widget ids are 1-based, so position 0 gives "2.1.1".
            recdelete.widget_id = getPageName() + "." + (position + 1);
            recdelete.cid = contentBean.getContentInfo().getProgramSeriesId();
            EventReporter.reportEvent("recdelete", recdelete);
        }

        RecommendRepository repository = presenter.repository;
        // The position travels with the callback so that onTodayCount can remove that row if the
        // delete succeeds.
        TodayCountCallback observer = new TodayCountCallback(presenter, position);
        Log.i(RecommendRepository.TAG, "getTodayDelete() start");
        WatchListTodayBean.ResultListBean.ContentBean deleteBean = bean.getContent().get(0);
        String contentType = deleteBean.getContentType();
        String programSeriesId = deleteBean.getContentInfo().getProgramSeriesId();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("programSeriesId", programSeriesId);
        map.put("contentType", contentType);
        map.put("recommendType", "personal");
        RetrofitClient.getInstance().getWatchListApi().getTodayDelete(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TodayDeleteSubscriber(repository, WatchListApi.ML.getTodayDelete, observer));
        Log.i(RecommendRepository.TAG, "getTodayDelete() end");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent2 msg) {
        // Only type 1021 triggers a reload; any other type is ignored.
        switch (msg.type) {
            // watch list update message
            case 1021:
                Log.i("jdoe","onEventMain MSG_UPDATE_WATCHLIST");
                loadTodayData();
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The exposure report is sent only when the page is both visible and resumed. Without a
        // rec id it is deferred to the next onTodayResult.
        if (isVisibleToUser && isResumed()){
            if (getRecId().equals("0")){
                pendingRecReport = true;
            }else{
                EventReporter.reportExposeKandan(getPageName(),getRecId());
            }
        }
        // autoRefresh runs whenever the page becomes visible, even when it is not resumed.
        if (isVisibleToUser){
            autoRefresh(getPageName(),fgWatchlistTodayRv);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Expects the fragment to be nested in a parent fragment, whose hidden state also controls
        // the report.
        if (getUserVisibleHint() && !getParentFragment().isHidden()) {
            if (getRecId().equals("0")){
                pendingRecReport = true;
            }else{
                EventReporter.reportExposeKandan(getPageName(),getRecId());
            }
            autoRefresh(getPageName(),fgWatchlistTodayRv);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only runs when the fragment is being shown, not when it is being hidden.
        if (!hidden){
            autoRefresh(getPageName(),fgWatchlistTodayRv);
        }
    }

    /**
     * 播放
     **/

    static final class PlayItemClickListener implements WatchListTodayAdapter.OnItemClickListener {
        /**
         * Back-reference used for the row list, the context and getRecId.
         */
        final WatchListTodayFragment this$0;

        PlayItemClickListener(WatchListTodayFragment watchListTodayFragment) {
            this.this$0 = watchListTodayFragment;
        }

        @Override
        public final void onItemClick(int position) {
            // Reads the first content entry of the clicked row from the fragment's resultList.
            WatchListTodayBean.ResultListBean.ContentBean contentBean = (WatchListTodayBean.ResultListBean.ContentBean) ((WatchListTodayBean.ResultListBean) this.this$0.resultList.get(position)).getContent().get(0);
            Bundle bundle = new Bundle();
            PlayData data = new PlayData();

            // Every type other than "vod" needs start and end times. Long.parseLong throws if
            // either string is null or not numeric.
            if (!TextUtils.equals("vod", contentBean.getContentType())) {
                data.setStartTime(Long.parseLong(contentBean.getContentInfo().getStartTime()));
                data.setEndTime(Long.parseLong(contentBean.getContentInfo().getEndTime()));
            }
            data.setVideoType(contentBean.getContentType());
            data.setProgramSetId(contentBean.getContentInfo().getProgramSeriesId());
            data.setProgramName(contentBean.getContentInfo().getProgramSeriesName());
            bundle.putSerializable("PlayData", data);
            // Stores 0 under the "watchlist" key before the player opens.
            SharedPrefUtils.getInstance().saveInt(this.this$0.context, "watchlist", 0);

            // Click events are reported only for a signed-in user; playback starts either way.
            if ( UserInfoDbManager.getInstance().getCurrentUser()!=null) {
                EventBean.Click_Kandan data1 = new EventBean.Click_Kandan();
                data1.widget_id = "2.1" + "." + (position + 1);
                data1.recid = this.this$0.getRecId();
                if ("watchtv".equals(contentBean.getContentType())) {
                    data1.cid = contentBean.getContentInfo().getProgramSeriesId();
                } else {
                    data1.cid = contentBean.getContentInfo().getProgramSeriesId();
                }
                EventReporter.reportEvent("click", data1);
            }

            // Opens the detail page with the bundled PlayData, two fixed labels and the series
            // name.
            PlayDetailActivity.start(this.this$0.context,
                    bundle,
                    "看单",
                    "今日看单",
                    contentBean.getContentInfo().getProgramSeriesName());
        }
    }

    /**
     * 刷新
     **/
    static final class RefreshListener implements VpRecyclerView.LoadingListener {
        final WatchListTodayFragment this$0;

        RefreshListener(WatchListTodayFragment watchListTodayFragment) {
            this.this$0 = watchListTodayFragment;
        }

        @Override
        public final void onRefresh() {
            // Pull-to-refresh reuses the full load, which replaces the list in onTodayResult.
            this.this$0.loadTodayData();
        }

        @Override
        public final void onLoadMore() {
        }
    }
}
