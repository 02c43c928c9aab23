/*
 * Shows the programs that match the filters chosen on FilterSortActivity in a three-column grid,
 * loaded page by page through FilterSearchPresenter. onCreate reads the filter map and sort name
 * from the intent, writes a summary line, wires item clicks and the refresh and load-more
 * listeners, then loads the first page. loadMode tells onFilterSearchResult whether a response
 * replaces the list (1) or is appended to it (2). isLastPage moves offset forward as a side
 * effect, so the next load-more starts where the last page ended. Item clicks open the detail page
 * and send analytics built from the same filter values.
 */
package com.zalritix.videoplus.client.core.view.vod.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.vod.FilterSearchResultBean;
import com.zalritix.videoplus.client.core.presenter.vod.FilterSearchContract;
import com.zalritix.videoplus.client.core.search.FilterSearchPresenter;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.vod.adapter.FilterSearchResultAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选 结果 列表式页面
 */
public class FilterSortResultActivity extends BaseToolbarActivity implements FilterSearchContract.FilterSearchView {
    static final String TAG = FilterSortResultActivity.class.getSimpleName();
    /**
     * Number of items asked for per request; offset advances by the limit the server returns, not
     * by this value.
     */
    static int PAGE_SIZE = 15;
    @BindView(R.id.tv_sort_key)
    TextView tvSortKey;
    @BindView(R.id.rv_sort_list)
    VpRecyclerView mRecyclerView;
    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;
    FilterSearchPresenter presenter;
    List<FilterSearchResultBean.FilterProgramSeriesBean> programs = new ArrayList<>();
    /**
     * 1 while a first page or refresh is in flight and 2 during load-more; onFilterSearchResult
     * reads it when the response arrives.
     */
    int loadMode = 0;
    String sortName;
    Map<String, String> filterParams = new HashMap<>();
    /**
     * Start index of the next page: loadFirstPage resets it to 0 and only isLastPage advances it.
     */
    int offset = 0;
    private int totalCount = 0;
    private int pageLimit = 0;
    private FilterSearchResultAdapter adapter;
    /**
     * Search id from the latest first-page response, copied into item click events.
     */
    String sid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without a map extra, the empty HashMap from the field initializer stays in use.
        if (bundle.get("map") != null) {
            filterParams = ((SerializableMap) bundle.get("map")).map;
        }
        sortName= bundle.getString("sortName");
        presenter = new FilterSearchPresenter(this);

        setToolbarTitle(getString(R.string.filter));
        StringBuilder resultStr = new StringBuilder();
        // Builds the summary from the filter values. The sortType entry is shown by the sortName
        // label instead of its value, and values equal to 全部 are left out. With sortName Hot and
        // entries sortType, years=全部 and zone=A, the text is Hot,A in HashMap iteration order.
        for (Map.Entry<String, String> entry : filterParams.entrySet()) {
            if (TextUtils.equals("sortType", entry.getKey())) {
                resultStr.append(sortName).append(",");
            } else if (!TextUtils.equals("全部", entry.getValue())) {
                resultStr.append(entry.getValue()).append(",");
            }
        }
        // Drops the trailing comma that the loop leaves after the last value.
        String result =resultStr.substring(0, resultStr.length() - 1);
        tvSortKey.setText("筛选结果：" + result);
        setRightViews(false, 0, false, 0);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new FilterSearchResultAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.onItemClickListener = new FilterSearchResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.i(TAG, "onitemclick:" + position);
                // position indexes programs, which onFilterSearchResult keeps in the same order as
                // adapter.data.
                FilterSearchResultBean.FilterProgramSeriesBean item = programs.get(position);
                PlayData playData = new PlayData();
                // A searchType of vod in any letter case opens as vod; every other type is treated
                // as watchtv.
                if (item.getSearchType().equalsIgnoreCase("vod")) {
                    playData.setVideoType("vod");
                } else {
                    playData.setVideoType("watchtv");
                }
                playData.setProgramSetId(item.getId());

                Bundle bundle = new Bundle();
                bundle.putSerializable("PlayData", playData);
                PlayDetailActivity.start(FilterSortResultActivity.this, bundle, "首页", "筛选", item.getName());

                String programType, years, zone, programClass, result;
                // Missing filter keys become empty strings, so the analytics maps never carry null
                // values.
                programType = filterParams.get("programType") == null ? "" : filterParams.get("programType");
                years = filterParams.get("years") == null ? "" : filterParams.get("years");
                zone = filterParams.get("zone") == null ? "" : filterParams.get("zone");
                programClass = filterParams.get("programClass") == null ? "" : filterParams.get("programClass");
                result = item.getName();
                //umeng统计
                HashMap<String, String> umengMap = new HashMap<>();
                umengMap.put("classify", programType);
                umengMap.put("period", years);
                umengMap.put("type", programClass);
                umengMap.put("region", zone);
                umengMap.put("sort", sortName);
                umengMap.put("result", result);
                MobclickAgent.onEvent(FilterSortResultActivity.this, "U_Filter", umengMap);
                //日志埋点
                EventBean.Click_Filter clickFilter = new EventBean.Click_Filter();
                clickFilter.category = programClass;
                clickFilter.cid = playData.getProgramSetId();
                clickFilter.pid = playData.getProgramId();
                clickFilter.uuid = playData.getUuid();
                clickFilter.sid = sid;
                clickFilter.classify = programType;
                clickFilter.region = zone;
                clickFilter.sort = sortName;
                clickFilter.period = years;
                // widget_id is one-based: the first grid item, at position 0, gives 8.1.1.
                clickFilter.widget_id = "8.1." + (position + 1);
                EventReporter.reportEvent("click", clickFilter);
            }
        };
        /**
         * Pull to refresh and load more listener
         */
        mRecyclerView.setLoadingListener(new VpRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh");
                // Pull-to-refresh takes the same first-page path, so its response replaces the
                // list.
                loadMode = 1;
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                Log.i(TAG, "onLoadMore");
                loadMode = 2;
                // Uses the offset that isLastPage already advanced after the previous response.
                presenter.getFilterSearch(offset, PAGE_SIZE, filterParams);
            }
        });

        loadResultView.setState(0);
        loadMode = 1;
        loadFirstPage();
    }

    @Override
    public final String getPageName() {
        return "8.1";
    }

    /**
     * <p>Loads the first page</p>
     */
    final void loadFirstPage() {
        // Taps on the load result view are turned off while this load runs. Load-more is turned
        // back on because an earlier last page may have disabled it.
        loadResultView.setClickable(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        // isLastPage compares against and advances from offset, so it must restart at 0 for a
        // fresh first page.
        offset = 0;
        presenter.getFilterSearch(0, PAGE_SIZE, filterParams);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_filter_sort_result;
    }

    @OnClick(R.id.load_result_view)
    public void onClick() {
        // Shows state 0 again and retries from the first page.
        loadResultView.setState(0);
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter.reportExpose("8.1");
    }

    @Override
    public final void onFilterSearchFailed() {
        loadResultView.setState(2);
    }

    @Override
    public final void onFilterSearchResult(FilterSearchResultBean filterSearch) {
        // The list is told which kind of load finished before the data is applied.
        mRecyclerView.setComplete(loadMode);
        switch (loadMode) {
            case 1:
                // First page: the old items are dropped, the response's sid is kept for later
                // click events, and one filter event is reported with the current filters.
                programs.clear();
                sid = filterSearch.getSid();
                String programType, years, zone, programClass;
                programType = filterParams.get("programType") == null ? "" : filterParams.get("programType");
                years = filterParams.get("years") == null ? "" : filterParams.get("years");
                zone = filterParams.get("zone") == null ? "" : filterParams.get("zone");
                programClass = filterParams.get("programClass") == null ? "" : filterParams.get("programClass");
                EventBean.Filter filter = new EventBean.Filter();
                filter.classify = programType;
                filter.category = programClass;
                filter.period = years;
                filter.sort = sortName;
                filter.region = zone;
                filter.sid = filterSearch.getSid();
                EventReporter.reportEvent("filter", filter);

                // isLastPage is called exactly once per response because it also advances offset.
                // A first page that is also the last, with a count of 0 or less, shows the empty
                // message and returns without touching the grid. For example, count 0, limit 15
                // and offset 0 give 0 + 15 >= 0, so the page is last and empty.
                if (isLastPage(filterSearch)) {
                    mRecyclerView.setLoadingMoreEnabled(false);
                    if (filterSearch.getCount() <= 0) {
                        loadResultView.setState(2);
                        loadResultView.setIvResult(R.drawable.icon_msg_null);
                        loadResultView.setTvLoadResult("没有筛选到你要的内容");
                        return;
                    }
                }
                // programs becomes the response's own list, so a later load-more appends into that
                // list.
                programs = filterSearch.getProgramSeries();
                break;
            case 2:
                // Load-more stops once this page reaches the total reported by the server.
                if (isLastPage(filterSearch)) {
                    mRecyclerView.setLoadingMoreEnabled(false);
                }

                programs.addAll(filterSearch.getProgramSeries());
                break;
            default:
                break;
        }
        // adapter.data is emptied and refilled from programs on every response that gets this far.
        adapter.data.clear();
        adapter.data.addAll(programs);
        adapter.notifyDataSetChanged();
        loadResultView.setState(4);
    }

    /**
     * Reads count and limit from the response and checks whether offset plus limit reaches the
     * total; if not, offset moves forward by limit. With count 40 and limit 15, offset goes from 0
     * to 15 to 30, and the response at offset 30 is the last because 30 + 15 >= 40.
     */
    private boolean isLastPage(FilterSearchResultBean filterSearch) {
        totalCount = filterSearch.getCount();
        pageLimit = filterSearch.getLimit();
        boolean isEnd = false;
        if (offset + pageLimit >= totalCount) {
            isEnd = true;
            //Pagenation completed
        } else {
            offset += pageLimit;
        }
        return isEnd;
    }

    @Override
    public final void onComplete() {
        loadResultView.setState(3);
    }
}
