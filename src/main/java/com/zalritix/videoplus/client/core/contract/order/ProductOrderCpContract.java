package com.zalritix.videoplus.client.core.contract.order;

import com.zalritix.videoplus.client.core.bean.order.CpBean;

/**
 * 电影院 列表页
 */
public final class ProductOrderCpContract {

    /**
     * Cinema list view.
     */
    public interface CpListView {

        void showLoading();

        void showEmpty();

        void showError(String msg);

        /**
         * Receives a single content entry, not a list.
         */
        void showCp(CpBean.ContentBean cpBean);

        /**
         * Reports the outcome for a provider id and a phone number.
         */
        void showResult(String cpId, String phoneNo);

        void showMessage(String msg);

    }

}
