/*
 * Holds what the product list callbacks need: the view they update and two request objects, a
 * RecommendRepository and an OrderManager, both created with the presenter and exposed as public
 * fields.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.contract.order.OrderBuyContract;

public final class ProductListPresenter {
    public RecommendRepository productRequest;
    public OrderManager request;
    OrderBuyContract.OrderBuyFinishView view;

    public ProductListPresenter(OrderBuyContract.OrderBuyFinishView view) {
        this.view = view;
        productRequest = new RecommendRepository();
        request = new OrderManager();
    }
}
