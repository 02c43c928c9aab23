/*
 * Shows one tab's paged list of hot items in a VpRecyclerView, loading pages through
 * HotListPresenter and rendering them through showHotList, showLoadError and showNetworkError.
 * pageIndex, loadMode and randomSeed are shared state: pull-to-refresh goes back to page 0 with a
 * new seed, load-more moves to the next page, and the error and retry paths undo or redo that
 * step. Loading is lazy, so the first request happens only when the tab is visible and its view
 * exists, tracked by viewCreated and dataRequested. Tapping an item opens playback, a live channel
 * or a web page according to its action type, and playback stops whenever the tab leaves view.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.home.HotBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.contract.home.HotContract;
import com.zalritix.videoplus.client.core.home.HotListPresenter;
import com.zalritix.videoplus.client.core.view.home.adapter.HotAdapter;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.PlayStats;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import android.content.Intent;

public class HotFragment extends BaseFragment implements HotContract.HotView {

  @BindView(R.id.rv_hot) VpRecyclerView rvHot;
  @BindView(R.id.load_result_view) LoadResultView loadResultView;
  private HotAdapter adapter;
  Context context;
  private String tabId;// 分类的id
  private HotListPresenter presenter;
  /**
   * Read from the "from" argument; when set, requests leave out tabId.
   */
  private boolean fromHome;
  /**
   * Set once in onCreateView and never cleared; setUserVisibleHint checks it so nothing loads
   * before the views are bound.
   */
  private boolean viewCreated;
  /**
   * Prevents a second initial load when both onActivityCreated and setUserVisibleHint see the tab
   * as visible.
   */
  private boolean dataRequested;
  int pageIndex = 0;
  int loadMode = 0;// 0：下拉刷新，1：上拉加载更多
  /**
   * Collects every page of the current refresh; the adapter is refilled from it after each page.
   */
  private List<HotBean.ListBean> listBeans = new ArrayList<>();
  /**
   * Sent with every request but changed only on refresh, so all load-more pages of one refresh
   * share the same seed.
   */
  int randomSeed = 0;

  /**
   * The arguments survive fragment recreation, which is why onCreate reads tabId and from back
   * from them.
   */
  public static HotFragment newInstance(String tabId, boolean from) {
    Bundle args = new Bundle();
    args.putString("tabId", tabId);
    args.putBoolean("from",from);
    HotFragment fragment = new HotFragment();
    fragment.setArguments(args);
    Log.i("Home", "HotFragment newInstance Id:" + tabId);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      tabId = getArguments().getString("tabId");
        fromHome = getArguments().getBoolean("from");
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_hot_layout, container, false);
    ButterKnife.bind(this, view);
    viewCreated = true;
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter = new HotListPresenter(this);
    pageIndex = 0;
    loadResultView.setState(0);
    LinearLayoutManager manager = new LinearLayoutManager(context);
    manager.setOrientation(OrientationHelper.VERTICAL);
    rvHot.setLayoutManager(manager);
    // The adapter receives the page name, so the parent must already be attached as a BaseFragment
    // at this point.
    adapter = new HotAdapter(new ArrayList<HotBean.ListBean>(), context,getPageName());
    rvHot.setAdapter(adapter);
    adapter.itemClickListener = new HotAdapter.OnItemClickListener() {
      @Override public void onItemClick(HotBean.ListBean item, int position) {
        if (item != null) {
          String actionType;
          // A missing action type is treated as "PS", and any other value is upper-cased, so
          // "live" and "LIVE" match the same case.
          if (TextUtils.isEmpty(item.getActionType())) {
            actionType = "PS";
          } else {
            actionType = item.getActionType().toUpperCase();
          }
          switch (actionType) {
            case "LIVE":
              Bundle bundleLive = new Bundle();
              PlayData playdataLive = new PlayData();
              playdataLive.setVideoType("live");
              playdataLive.setUuid(item.getActionValue());
              bundleLive.putSerializable("PlayData", playdataLive);
              PlayDetailActivity.start(context, bundleLive, "有料", item.getTitle(),
                      item.getProgramSeriesName());
              break;
            case "PS":
              // A PS item without a program series id does nothing and reports no click.
              if (!TextUtils.isEmpty(item.getProgramSeriesId())) {
                String programSeriesId = item.getProgramSeriesId();
                Bundle bundle = new Bundle();
                PlayData playdata = new PlayData();
                playdata.setVideoType("vod");
                playdata.setProgramSetId(programSeriesId);
                bundle.putSerializable("PlayData", playdata);
                PlayDetailActivity.start(context, bundle, "有料", item.getTitle(),
                    item.getProgramSeriesName());
                EventBean.Click_Hot bean = new EventBean.Click_Hot();
                // widget_id joins the page name and the list position, for example "3.<tabId>.4"
                // for the fifth item.
                bean.widget_id= getPageName() + "." + position;
                Log.i("HotFragment", "reportData widget = " + bean.widget_id);
                bean.uuid="";
                bean.cid=item.getProgramSeriesId();
                bean.pid=item.getId();
                if(TextUtils.isEmpty(item.getProgramSeriesId())){
                  bean.url=item.getVideoUrl();
                }
                EventReporter.reportEvent("click", bean);
              }
              break;
            case "REPLAY":
              Map<String,String> map = new HashMap<>();
              map.put("uuid", item.getActionValue());
              EventBean.Click_Hot bean = new EventBean.Click_Hot();
              bean.widget_id= getPageName() + "." + position;
              Log.i("HotFragment", "reportData widget = " + bean.widget_id);
              bean.uuid="";
              bean.cid=item.getProgramSeriesId();
              bean.pid=item.getId();
              if(TextUtils.isEmpty(item.getProgramSeriesId())){
                bean.url=item.getVideoUrl();
              }
              EventReporter.reportEvent("click", bean);
              ((MainActivity)getActivity()).openLiveWithParams(map);
              break;
            case "AD":
            case "SMOS":
            case "AMS":
              String adUrl = item.getActionValue();
              Intent intent = new Intent(context, WebViewActivity.class);
              intent.putExtra("actionUrl", adUrl);
              context.startActivity(intent);
              break;
            case "CUSTOM":
            default:
              break;
          }
        }
      }
    };
    // onRefresh turns load-more back on, since showHotList may have turned it off on the last
    // page.
    rvHot.setLoadingListener(new VpRecyclerView.LoadingListener() {
      @Override public void onRefresh() {
        rvHot.setLoadingMoreEnabled(true);
        pageIndex = 0;
        loadMode = 0;
        // Draws a new seed in the range 0..99.
        randomSeed = new Random().nextInt(100);
        Log.i("home", "HotFragment onRefresh");
        loadData();
      }

      // pageIndex moves ahead before the request is sent; the error handlers step it back if the
      // page fails.
      @Override public void onLoadMore() {
        pageIndex++;
        loadMode = 1;
        loadData();
      }
    });
      // Sets the seed for the first load, drawn in 0..99 like the one in onRefresh.
      randomSeed = new Random().nextInt(100);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Covers a tab that is visible from the start, where setUserVisibleHint ran before the view
    // existed.
    if (getUserVisibleHint()) {
      dataRequested = true;
      loadData();
    }
  }

  /**
   * Page numbers are passed to the presenter as strings.
   */
  final void loadData() {
    Log.i("Home", "initData mRandom=" + randomSeed);
    if(fromHome){
      presenter.loadHotList(pageIndex + "", randomSeed,"");
    }else {
      presenter.loadHotList(pageIndex + "", randomSeed,tabId);
    }
  }

  /**
   * Playback and its play statistics stop whenever the fragment pauses.
   */
  @Override public void onPause() {
    super.onPause();
    JCVideoPlayer.releaseAllVideos();
    PlayStats.getInstance().finish();
  }

  @Override public void onResume() {
    super.onResume();
    // getParentFragment must not be null here. Exposure reporting and autoRefresh run only when
    // this is the selected tab of a parent that is shown.
    if (getUserVisibleHint() && !getParentFragment().isHidden()) {
      EventReporter.reportExpose(getPageName());
      autoRefresh("3." + tabId,rvHot);
    }
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    Log.i("home", "HotFragment onHiddenChanged hidden=" + hidden);
    if (hidden) {
      JCVideoPlayer.releaseAllVideos();
      PlayStats.getInstance().finish();
    }else {
      autoRefresh("3." + tabId,rvHot);
    }
  }

  /**
   * Can run before onCreateView; then viewCreated is still false, nothing loads here, and
   * onActivityCreated handles the first load.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && viewCreated) {
      if (dataRequested) {
        autoRefresh("3." + tabId,rvHot);
      } else {
        dataRequested = true;
        loadData();
      }
    }

    Log.i("home", "HotFragment setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
    if (!isVisibleToUser) {
      JCVideoPlayer.releaseAllVideos();
      PlayStats.getInstance().finish();
    }
    if (isVisibleToUser && isResumed()) {
      EventReporter.reportExpose(getPageName());
    }
  }

  @Override public final void showHotList(HotBean hotBean) {
    String totalCount = hotBean.getTotal();
    String pageSize = hotBean.getPageSize();
    if (!TextUtils.isEmpty(totalCount) && !TextUtils.isEmpty(pageSize)) {
      try {
        // Computes the ceiling of total over page size. A total of 45 and a page size of 20 give
        // 44/20+1 = 3, so load-more turns off on pageIndex 2. A total of 0 gives 1, so it turns
        // off on the first page. Unparseable numbers or a page size of 0 throw, and load-more is
        // left as it was.
        int maxPage = (Integer.parseInt(totalCount) - 1) / Integer.parseInt(pageSize) + 1;
        if (maxPage <= pageIndex + 1) {
          rvHot.setLoadingMoreEnabled(false);
        }
      } catch (Exception e) {
        // ignored
      }
    }
    if (loadMode == 0) {
      listBeans.clear();
      rvHot.refreshComplete();
    } else {
      rvHot.loadMoreComplete();
    }
    // Players are released before the adapter is refilled, because the rows are rebound.
    JCVideoPlayer.releaseAllVideos();
    PlayStats.getInstance().finish();
    listBeans.addAll(hotBean.getList());
    adapter.items.clear();
    adapter.items.addAll(listBeans);
    adapter.notifyDataSetChanged();
    loadResultView.setState(4);
    rvHot.setVisibility(View.VISIBLE);
  }

  @Override public final void showLoadError() {
    // A failed refresh keeps the items that the adapter already shows.
    if (loadMode == 0) {
      listBeans.clear();
      listBeans.addAll(adapter.items);
      rvHot.refreshComplete();
    } else {
      // Undoes the increment made in onLoadMore, so a retry asks for the same page.
      pageIndex--;
      rvHot.loadMoreComplete();
    }
    loadResultView.setState(2);
  }

  @Override public final void showNetworkError() {
    // Undoes the load-more step in the same way; unlike showLoadError, this also hides the list.
    if (loadMode == 1) {
      pageIndex--;
    }
    loadResultView.setState(3);
    rvHot.setVisibility(View.GONE);
  }
  /**
   * Relies on the parent being a BaseFragment. Under HotBaseFragment it gives "3.<tabId>", the
   * same string that is passed to autoRefresh.
   */
  @Override public final String getPageName(){
      return ((BaseFragment)getParentFragment()).getPageName() + "." + tabId;
  }
  /**
   * On retry, this redoes the load-more step that the error handler undid, so a failed page 2 is
   * requested as page 2 again.
   */
  @OnClick(R.id.load_result_view) public void onClick() {
    if (loadMode == 1) {
      pageIndex++;
    }
    loadResultView.setState(0);
    loadData();
  }
}
