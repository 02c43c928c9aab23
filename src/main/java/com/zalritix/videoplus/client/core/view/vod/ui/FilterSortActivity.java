/*
 * Shows the video filter options fetched from the search API and hands the user's choices to
 * FilterSortResultActivity. onCreate binds the views and builds a SearchHistoryPresenter with this
 * activity as its view. It then sets up a list that does not page and starts loadFilterSort. The
 * request runs on the io scheduler and delivers on the main thread. onFilterSortResult,
 * onFilterSortFailed and onComplete are the view callbacks: they fill the adapter and set the load
 * result view's state. Pressing OK packs the adapter's selectedFilters and sortName into the
 * intent that opens the result page, and tapping the load result view repeats the request.
 */
package com.zalritix.videoplus.client.core.view.vod.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.api.FilterSearchSubscriber;
import com.zalritix.videoplus.client.core.api.SearchManager;
import com.zalritix.videoplus.client.core.bean.vod.FilterSortResultBean;
import com.zalritix.videoplus.client.core.presenter.vod.FilterSortContract;
import com.zalritix.videoplus.client.core.retrofit.ISearchApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.search.FilterSortCallback;
import com.zalritix.videoplus.client.core.search.SearchHistoryPresenter;
import com.zalritix.videoplus.client.core.view.vod.adapter.FilterSortAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.RecycleViewDivider;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FilterSortActivity extends BaseToolbarActivity implements FilterSortContract.FilterSortView {
    private static final String TAG = FilterSortActivity.class.getSimpleName();

    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.rv_filter_sort_list)
    VpRecyclerView mRecyclerView;
    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;

    @BindView(R.id.toolbar_title_layout_right_tv)
    TextView titleRightTv;

    private Context context;
    private SearchHistoryPresenter presenter;
    private FilterSortAdapter adapter;
    /**
     * Holds the last option list received; the adapter is pointed at this same list object rather
     * than a copy.
     */
    private List<FilterSortResultBean> filterResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context = this;
        setToolbarTitle(getString(R.string.filter));
        presenter = new SearchHistoryPresenter(this);

        // The options arrive in a single response, so pull-to-refresh and load-more are both
        // turned off for this list.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(context));
        adapter = new FilterSortAdapter(this);
        mRecyclerView.setAdapter(adapter);
        titleRightTv.setClickable(false);

        loadFilterSort();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_filter_sort;
    }

    private void loadFilterSort() {
        // Sets the load result view to state 0 and hides OK so nothing can be submitted before
        // options arrive; onFilterSortResult makes OK visible again.
        loadResultView.setState(0);
        btnOk.setVisibility(View.INVISIBLE);
        // loads the filter options from the search api
        SearchManager searchManager = presenter.searchManager;
        // The callback is given the presenter that holds this activity as its view.
        FilterSortCallback callback = new FilterSortCallback(presenter);
        Log.i(searchManager.TAG, "getFilterSort() start");
        ServerConfig.getInstance();
        String stbExt = ServerConfig.getConfig("STBext");
        // The request sends a fixed content type of video plus the STBext value read from the
        // server config.
        Map<String, String> params = new HashMap<>();
        params.put("type", "video");
        params.put("STBext", stbExt);
        // Network work runs on the io scheduler and the subscriber runs on the main thread, so the
        // results can touch views.
        RetrofitClient.getInstance().getSearchApi().getFilter(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSearchSubscriber(searchManager, ISearchApi.SEARCH.getFilter, callback));
        Log.i(searchManager.TAG, "search() end");
    }

    @Override
    public final void onFilterSortResult(List<FilterSortResultBean> results) {
        loadResultView.setState(4);
        btnOk.setVisibility(View.VISIBLE);
        filterResults = results;
        // adapter.data is assigned directly rather than refilled. The list is refreshed first, and
        // position 0 is selected afterwards.
        adapter.data = filterResults;
        adapter.notifyDataSetChanged();
        adapter.setSelectedPosition(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter.reportExpose("8");
    }

    @Override
    public final void onFilterSortFailed() {
        loadResultView.setState(2);
    }

    @Override
    public final void onComplete() {
        loadResultView.setState(3);
    }

    @Override
    public final String getPageName() {
        return "8";
    }

    @OnClick({R.id.load_result_view, R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_result_view:
                loadFilterSort();
                break;
            case R.id.btn_ok:
                // SerializableMap wraps the selections because Bundle.putSerializable needs a
                // Serializable object. The keys map and sortName must match the ones
                // FilterSortResultActivity.onCreate reads.
                Map<String, String> filterParams = adapter.selectedFilters;
                Intent intent = new Intent(this, FilterSortResultActivity.class);
                String sortName = adapter.sortName;
                SerializableMap map = new SerializableMap();
                map.map = filterParams;
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", map);
                bundle.putString("sortName", sortName);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
