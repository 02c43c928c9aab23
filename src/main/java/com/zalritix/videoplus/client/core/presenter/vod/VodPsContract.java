/*
 * Holds one nested view interface that receives a VodPsBean result or an error message, plus a
 * completion signal.
 */
package com.zalritix.videoplus.client.core.presenter.vod;

import com.zalritix.videoplus.client.core.bean.vod.VodPsBean;

/**
 * 点播剧集相关 Presenter
 */
public final class VodPsContract {

    public interface VodPsView {

        void onError(String errorMessage);

        void onVodPsResult(VodPsBean vodPsBean);

        void onComplete();
    }
}
