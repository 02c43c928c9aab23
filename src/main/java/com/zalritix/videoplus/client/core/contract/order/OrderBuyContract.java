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

        /**
         * Receives recommended items to show after a purchase.
         */
        void showProductList(List<RecommendResult.ResultListEntity> result);

        void showError(String error);

        /**
         * The user's price/VIP state was refreshed after the purchase.
         */
        void showCompletion();

        void showCompletionError(String error);
    }

}
