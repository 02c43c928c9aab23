package com.zalritix.videoplus.client.core.view.vod.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.core.api.HotWordSubscriber;
import com.zalritix.videoplus.client.core.api.SearchManager;
import com.zalritix.videoplus.client.core.api.SearchResultSubscriber;
import com.zalritix.videoplus.client.core.bean.vod.SearchHistoryBean;
import com.zalritix.videoplus.client.core.bean.vod.SearchResultBean;
import com.zalritix.videoplus.client.core.dao.SearchHistoryDbManager;
import com.zalritix.videoplus.client.core.presenter.vod.SearchContract;
import com.zalritix.videoplus.client.core.retrofit.ISearchApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.search.HotWordCallback;
import com.zalritix.videoplus.client.core.search.SearchPresenter;
import com.zalritix.videoplus.client.core.search.SearchResultCallback;
import com.zalritix.videoplus.client.core.view.vod.adapter.SearchMultiItemAdapter;
import com.zalritix.videoplus.client.core.view.vod.adapter.SearchResultAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * VOD search: while no keyword is searched it shows the hot words and the local search history
 * (SearchMultiItemAdapter); a search shows the matching program series (SearchResultAdapter), or
 * the "no result" row above the hot words when nothing matched.
 */
public class SearchActivity extends BaseActivity implements SearchContract.SearchView, SearchMultiItemAdapter.ItemClickListener {
    private static final String TAG = SearchActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 50;

    EditText etKeyword;
    TextView tvCancel;
    RecyclerView rvDefault;
    RecyclerView rvResult;

    private SearchPresenter presenter;
    private SearchMultiItemAdapter defaultAdapter;
    private SearchResultAdapter resultAdapter;
    private List<SearchResultBean.ProgramSeriesBean> programs = new ArrayList<>();
    /**
     * Keyword of the search in flight; results for an older keyword are dropped.
     */
    private String searchingKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etKeyword = (EditText) findViewById(R.id.et_search_keyword);
        tvCancel = (TextView) findViewById(R.id.tv_search_cancel);
        rvDefault = (RecyclerView) findViewById(R.id.rv_search_default);
        rvResult = (RecyclerView) findViewById(R.id.rv_search_result);
        presenter = new SearchPresenter(this);

        defaultAdapter = new SearchMultiItemAdapter(this);
        defaultAdapter.listener = this;
        rvDefault.setLayoutManager(new LinearLayoutManager(this));
        rvDefault.setAdapter(defaultAdapter);

        resultAdapter = new SearchResultAdapter(this, programs);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etKeyword.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // Emptying the field goes back to the hot words and history.
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    showDefault(false);
                }
            }
        });
        loadHotWords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter.reportExpose("7");
    }

    @Override
    public final String getPageName() {
        return "7";
    }

    private void loadHotWords() {
        SearchManager searchManager = presenter.model;
        HotWordCallback callback = new HotWordCallback(presenter);
        Log.i(searchManager.TAG, "getHotWords() start");
        Map<String, String> params = new HashMap<>();
        params.put("templateId", SearchManager.getTemplateId());
        ServerConfig.getInstance();
        params.put("abilityString", ServerConfig.getConfig("STBext"));
        RetrofitClient.getInstance().getSearchApi().getHotWords(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HotWordSubscriber(searchManager, ISearchApi.SEARCH.getHotWords, callback));
        Log.i(searchManager.TAG, "getHotWords() end");
    }

    /**
     * Saves the keyword to the history (newest first) and requests the first page of matches.
     */
    final void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        hideKeyboard();
        SearchHistoryDbManager.getInstance().searchHistoryDao.insertOrReplace(new SearchHistoryBean(keyword, System.currentTimeMillis()));
        searchingKeyword = keyword;
        SearchManager searchManager = presenter.model;
        SearchResultCallback callback = new SearchResultCallback(presenter);
        Log.i(searchManager.TAG, "search() start");
        ServerConfig.getInstance();
        String stbExt = ServerConfig.getConfig("STBext");
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("searchType", "all");
        params.put("start", "0");
        params.put("limit", String.valueOf(PAGE_SIZE));
        params.put("templateId", SearchManager.getTemplateId());
        params.put("keywordType", "");
        params.put("unionType", "1");
        params.put("psType", "all");
        params.put("STBext", stbExt);
        params.put("abilityString", stbExt);
        RetrofitClient.getInstance().getSearchApi().search(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultSubscriber(searchManager, ISearchApi.SEARCH.search, callback));
        Log.i(searchManager.TAG, "search() end");
    }

    private void showDefault(boolean noResult) {
        rvResult.setVisibility(View.GONE);
        rvDefault.setVisibility(View.VISIBLE);
        defaultAdapter.setNoResultVisible(noResult);
        // The history row reads the database on bind, so a rebind shows the newest keywords.
        defaultAdapter.notifyItemChanged(2);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
        }
    }

    @Override
    public final void onSearchResult(SearchResultBean result) {
        if (result == null || !TextUtils.equals(searchingKeyword, etKeyword.getText().toString().trim())) {
            return;
        }
        List<SearchResultBean.ProgramSeriesBean> list = result.getProgramSeries();
        if (list == null || list.isEmpty()) {
            showDefault(true);
            return;
        }
        programs.clear();
        programs.addAll(list);
        resultAdapter.searchKeyword = searchingKeyword;
        resultAdapter.updateData(programs, result);
        rvDefault.setVisibility(View.GONE);
        rvResult.setVisibility(View.VISIBLE);
        rvResult.scrollToPosition(0);
    }

    /**
     * Receives the hot words (HotWordCallback hands them over under this name).
     */
    @Override
    public final void onSearchHistory(List<String> list) {
        defaultAdapter.hotTags = new ArrayList<>(list);
        defaultAdapter.notifyItemChanged(1);
    }

    @Override
    public final void onNetworkError() {
        showToast(R.string.mediaplayer_network_unconnect);
    }

    @Override
    public final void onSearchError(String errMssg) {
        Log.i(TAG, "onSearchError: " + errMssg);
        showDefault(true);
    }

    @Override
    public final void onKeywordClick(String keyword) {
        etKeyword.setText(keyword);
        etKeyword.setSelection(keyword.length());
        search(keyword);
    }

    /**
     * The adapter switches its own history row; the screen keeps the keyboard out of the way
     * while entries are being deleted.
     */
    @Override
    public final void onDeleteModeChanged(boolean param) {
        if (param) {
            hideKeyboard();
        }
    }

    @Override
    public final void onNetSearchClick() {
        search(etKeyword.getText().toString().trim());
    }
}
