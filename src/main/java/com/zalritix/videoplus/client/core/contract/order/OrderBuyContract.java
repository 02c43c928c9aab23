package com.zalritix.videoplus.client.core.contract.order;

import com.zalritix.videoplus.client.core.bean.play.RecommendResult;

import java.util.List;

/**
 * 购买完成
 */
public final class OrderBuyContract {

    /**
     * View for the purchase finished screen.
     */
    public interface OrderBuyFinishView {

        void showLoading();

        void showError(String error);

        /**
         * The parameter is named error but carries a general message.
         */
        void showMessage(String error);

        /**
         * Receives recommended items to show after a purchase.
         */
        void showRecommend(List<RecommendResult.ResultListEntity> result);
    }

}
