package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.contract.order.OrderBuyFinishContract;

/**
 * Holds the recommendation and order APIs used by the product list and completion callbacks.
 */
public final class ProductListPresenter {
    public RecommendRepository productRequest;
    public OrderManager request;
    OrderBuyFinishContract.OrderBuyFinishView view;

    public ProductListPresenter(OrderBuyFinishContract.OrderBuyFinishView view) {
        this.view = view;
        productRequest = new RecommendRepository();
        request = new OrderManager();
    }
}
