package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.HotNavigationsBean;

import java.util.List;

public final class HotBaseContract {

    /**
     * View for the hot navigation tabs; showLoading and hideLoading are expected to come in pairs.
     */
    public interface HotBaseView {

        /**
         * The category navigations were loaded (and stored); the view reads them itself.
         */
        void showCategories();

        void showLoadError();

        void showNetworkError();

        /**
         * Receives the video class ("vp") navigation entries in the order they should be shown.
         */
        void showVpData(List<HotNavigationsBean> navBeans);

    }

}
