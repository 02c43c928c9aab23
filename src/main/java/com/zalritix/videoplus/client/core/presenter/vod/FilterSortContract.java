package com.zalritix.videoplus.client.core.presenter.vod;

import com.zalritix.videoplus.client.core.bean.vod.FilterSortResultBean;

import java.util.List;

/**
 * 点播筛选排序结果
 * 
 */
public final class FilterSortContract {

    /**
     * Results arrive as a list of sort entries; a failure ends in onComplete (network) or onFilterSortFailed.
     */
    public interface FilterSortView {

        void onFilterSortFailed();

        void onFilterSortResult(List<FilterSortResultBean> result);

        void onComplete();
    }
}
