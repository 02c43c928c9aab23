package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.familytv.X3Config;

import java.util.List;

/**
 * 我的 -> 家庭影院
 */
public final class X3ConfigContract {

    /**
     * Home theater config view.
     */
    public interface X3ConfigView {

        /**
         * Receives the config entries to list.
         */
        void showConfigs(List<X3Config.DataBean> data);
    }
}
