package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.HomeBean;

/**
 * 首页
 */
public final class HomeContract {

    /**
     * View side of the home page; one of showHome, showLoading or showEmpty is shown at a time.
     */
    public interface HomeView {

        void showHome(HomeBean data);

        void showLoading();

        void showEmpty();

    }

}
