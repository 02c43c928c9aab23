package com.zalritix.videoplus.client.core.view.vod.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.vod.VodPsBean;
import com.zalritix.videoplus.client.core.presenter.vod.VodPsContract;
import com.zalritix.videoplus.client.core.search.MoviePresenter;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.vod.adapter.VodPsAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

/**
 * Program series of one VOD category (extra "subcatgId", or "catgId" when that is empty), three per
 * row, loaded page by page. The title is "catgName"; "first_nav"/"sec_nav" name the path the user
 * came by and are passed on to the detail screen.
 */
public class VodProgramActivity extends BaseToolbarActivity implements VodPsContract.VodPsView {
    private static final String TAG = VodProgramActivity.class.getSimpleName();

    VpRecyclerView mRecyclerView;
    LoadResultView loadResultView;

    private MoviePresenter presenter;
    private VodPsAdapter adapter;
    private String catgId;
    private String firstNav;
    private String secNav;
    /**
     * 1-based page last requested.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = (VpRecyclerView) findViewById(R.id.rv_vod_program);
        loadResultView = (LoadResultView) findViewById(R.id.load_result_view);
        catgId = getIntent().getStringExtra("subcatgId");
        if (TextUtils.isEmpty(catgId)) {
            catgId = getIntent().getStringExtra("catgId");
        }
        firstNav = getIntent().getStringExtra("first_nav");
        secNav = getIntent().getStringExtra("sec_nav");
        String catgName = getIntent().getStringExtra("catgName");
        setToolbarTitle(catgName == null ? "" : catgName);
        setRightViews(false, 0, false, 0);
        presenter = new MoviePresenter(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new VodPsAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.onItemClickListener = new VodPsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VodPsBean.DataBean item = adapter.data.get(position);
                PlayData playData = new PlayData();
                playData.setVideoType("vod");
                playData.setProgramSetId(item.getPsId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("PlayData", playData);
                PlayDetailActivity.start(VodProgramActivity.this, bundle, firstNav, secNav, item.getName());
            }
        };
        mRecyclerView.setLoadingListener(new VpRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMovies(catgId, pageNo + 1);
            }
        });
        loadResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResultView.setState(0);
                loadFirstPage();
            }
        });
        loadResultView.setState(0);
        loadFirstPage();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_vod_program;
    }

    final void loadFirstPage() {
        pageNo = 0;
        mRecyclerView.setLoadingMoreEnabled(true);
        presenter.loadMovies(catgId, 1);
    }

    /**
     * Page 1 replaces the list, later pages are appended; paging stops once all of the
     * category's series are shown.
     */
    @Override
    public final void onVodPsResult(VodPsBean vodPsBean) {
        mRecyclerView.setComplete();
        pageNo++;
        if (pageNo == 1) {
            adapter.data.clear();
        }
        if (vodPsBean.getData() != null) {
            adapter.data.addAll(vodPsBean.getData());
        }
        adapter.notifyDataSetChanged();
        if (vodPsBean.getData() == null || vodPsBean.getData().isEmpty() || adapter.data.size() >= vodPsBean.getCount()) {
            mRecyclerView.setLoadingMoreEnabled(false);
        }
        if (adapter.data.isEmpty()) {
            loadResultView.setState(2);
        } else {
            loadResultView.setState(4);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        Log.i(TAG, "onError: " + errorMessage);
        mRecyclerView.setComplete();
        if (adapter.data.isEmpty()) {
            loadResultView.setState(2);
        }
    }

    @Override
    public final void onComplete() {
        mRecyclerView.setComplete();
        if (adapter.data.isEmpty()) {
            loadResultView.setState(3);
        }
    }
}
