/*
 * Shows key/value rows in a ListView. onCreateView binds the views, attaches a new BimsDataAdapter
 * and asks the presenter to load data. The presenter answers through showBimsData, which swaps the
 * adapter's list and redraws.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.contract.log.LogContract;
import com.zalritix.videoplus.client.core.view.log.adapter.BimsDataAdapter;
import com.zalritix.videoplus.client.hlj.R;

import java.util.ArrayList;

public class BimsDataFragment extends BaseFragment implements LogContract.BimsDataView {

    @BindView(R.id.lv_bims_data)
    ListView mBimsData;

    LogContract.BimsDataPresenter presenter;
    BimsDataAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bims_data, container, false);
        ButterKnife.bind(this, view);
        // The adapter exists before loadBimsData runs, so a callback to showBimsData during that
        // call has an adapter to fill.
        adapter = new BimsDataAdapter(getActivity());
        mBimsData.setAdapter(adapter);
        // presenter is dereferenced here, so it must be assigned before onCreateView runs.
        presenter.loadBimsData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void showBimsData(ArrayList<BimsDataAdapter.BimsKeyValue> items) {
        // The passed list becomes the adapter's own list, so later changes to it by the caller
        // appear on the next redraw.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}
