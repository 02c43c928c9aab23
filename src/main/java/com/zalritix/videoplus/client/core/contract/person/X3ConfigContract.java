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
         * Receives the config entries (result code "000").
         */
        void onConfigLoaded(List<X3Config.DataBean> data);
    }
}
