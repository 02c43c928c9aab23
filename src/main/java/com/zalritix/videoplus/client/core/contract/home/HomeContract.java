package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.HomeBean;

/**
 * 首页
 */
public final class HomeContract {

    /**
     * View side of the home page; one of showHome, showLoadError or showNetworkError is shown at a
     * time.
     */
    public interface HomeListView {

        void showHome(HomeBean data);

        void showLoadError();

        void showNetworkError();

    }

}
