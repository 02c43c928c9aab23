/*
 * Holds one nested view interface: a start signal, then a list of VodBean entries or an error
 * message.
 */
package com.zalritix.videoplus.client.core.presenter.vod;

import com.zalritix.videoplus.client.core.bean.vod.VodBean;

import java.util.List;

/**
 * 专辑列表 Presenter
 */
public final class VodListContract {

    public interface VodListView {

        void onStart();

        void onVodList(List<VodBean> vodList);

        void onError(String errorMessage);
    }
}
