package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.HotNavigationsBean;

import java.util.List;

public final class HotBaseContract {

    /**
     * View for the hot navigation tabs; showLoading and hideLoading are expected to come in pairs.
     */
    public interface HotBaseView {

        void showLoading();

        void hideLoading();

        void showEmpty();

        /**
         * Receives the navigation entries in the order they should be shown.
         */
        void showNavigations(List<HotNavigationsBean> navBeans);

    }

}
