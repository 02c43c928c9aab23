/*
 * Groups three view callback interfaces as nested types and holds no state or logic of its own.
 * Implementers receive play results as typed beans, lists of recommendation entries, or error
 * strings.
 */
package com.zalritix.videoplus.client.core.presenter.play;

import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.DataUsageUrl;
import com.zalritix.videoplus.client.core.bean.person.SingleHistoryBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.core.bean.play.RecommendResult;

import java.util.List;

/**
 * 播放相关页面presenter
 *
 */
public final class PlayContract {

    /**
     * Most methods carry one result bean each. onRecommendResult, onEmpty and onNetworkError cover
     * recommendation results and the empty and network outcomes.
     */
    public interface PlayView {
        void onRequestStart();
        void onBaseResult(BaseBean baseBean);
        void onDataUsageResult(DataUsageUrl baseBean);
        void onHistoryResult(SingleHistoryBean singleHistoryBean);
        void onAuthenticResult(AuthenticBean authenticBean);
        void onErrorMessage(String errorMessage);
        void onRequestComplete();
        void onAuthenticSuccess(AuthenticBean authenticBean);
        void onRecommendResult(List<RecommendResult.ResultListEntity> resultList);
        void onEmpty();
        void onNetworkError();
    }

    public interface MediaView {
        /**
         * Media results arrive either as a MediaData object or as an error message string.
         */
        void onMediaData(MediaData mediaData);
        void onMediaError(String errorMessage);
    }

    public interface RecommendView {
        /**
         * onLoadMore takes no arguments and gives no data. New entries arrive only through
         * showRecommendList.
         */
        void showRecommendList(List<RecommendResult.ResultListEntity> resultList);

        void onLoadMore();
    }
}
