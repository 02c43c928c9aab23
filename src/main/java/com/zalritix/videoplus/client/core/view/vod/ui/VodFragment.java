package com.zalritix.videoplus.client.core.view.vod.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.bean.vod.VodBean;
import com.zalritix.videoplus.client.core.presenter.vod.VodListContract;
import com.zalritix.videoplus.client.core.search.CategoryPresenter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * VOD tab: the first-level VOD categories; a category opens its program series in
 * VodProgramActivity. The search icon opens SearchActivity.
 */
public class VodFragment extends BaseFragment implements VodListContract.VodListView {
    private static final String TAG = VodFragment.class.getSimpleName();

    ListView lvCategory;
    LoadResultView loadResultView;

    private CategoryPresenter presenter;
    private List<VodBean> categories = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vod_layout, container, false);
        lvCategory = (ListView) view.findViewById(R.id.lv_vod_category);
        loadResultView = (LoadResultView) view.findViewById(R.id.load_result_view);
        ImageView ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        loadResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResultView.setState(0);
                presenter.loadCategories();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new CategoryPresenter(this);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvCategory.setAdapter(adapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VodBean category = categories.get(position);
                Intent intent = new Intent(context, VodProgramActivity.class);
                intent.putExtra("catgId", category.getCatgId());
                intent.putExtra("catgName", category.getCatgName());
                intent.putExtra("first_nav", "点播");
                intent.putExtra("sec_nav", category.getCatgName());
                startActivity(intent);
            }
        });
        loadResultView.setState(0);
        presenter.loadCategories();
    }

    @Override
    public final void onVodList(List<VodBean> vodList) {
        categories = vodList == null ? new ArrayList<VodBean>() : vodList;
        adapter.clear();
        for (VodBean category : categories) {
            adapter.add(category.getCatgName());
        }
        adapter.notifyDataSetChanged();
        loadResultView.setState(categories.isEmpty() ? 2 : 4);
    }

    @Override
    public final void onError(String errorMessage) {
        Log.i(TAG, "onError: " + errorMessage);
        loadResultView.setState(3);
    }
}
