/*
 * Declares the hot list view, which receives the loaded HotBean or one of two failure callbacks.
 */
package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.HotBean;

/**
 * 热点
 */
public final class HotContract {

    public interface HotView {

        void showHotList(HotBean data);

        void showLoadError();

        void showNetworkError();

    }

}
