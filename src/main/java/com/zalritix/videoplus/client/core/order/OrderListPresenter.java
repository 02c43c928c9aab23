/*
 * Loads the current user's orders and passes them to the list view. loadAllOrders sends the stored
 * user id, a fixed source of "PHONE", the caller's page number and a page size of 1000, runs the
 * call on an IO thread and handles the answer on the main thread. A result of "ORD-000" shows the
 * orders; other results and non-network failures show the generic error, and network failures show
 * the network view.
 */
package com.zalritix.videoplus.client.core.order;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.OrderListSubscriber;
import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.OrderListBean;
import com.zalritix.videoplus.client.core.contract.order.OrderListContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IOrderApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListPresenter {
    public final String tag = OrderListPresenter.class.getSimpleName();
    public OrderManager request = new OrderManager();
    /**
     * Package-private so that DeleteOrderCallback can report delete results to the same view.
     */
    OrderListContract.OrderListView view;

    public OrderListPresenter(OrderListContract.OrderListView view) {
        this.view = view;
    }

    public void loadAllOrders(int page) {

        OrderManager request = this.request;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                OrderListBean bean = (OrderListBean) result;
                if (bean.getResult().equals("ORD-000")) {
                    view.showOrders(bean);
                } else {
                    String message = bean.getMessage();
                    view.showError();
                }
            }

            @Override
            public void onFailure(String message) {
                if (NetworkUtils.isNetworkError(message)) {
                    view.showNetworkError();
                } else {
                    view.showError();
                }
            }
        };

        // These two log lines only bracket setting up the subscription: subscribe returns at once,
        // so the end line is written before any answer arrives.
        Log.i(request.tag, "findAllOrders() start");
        String userId = UserInfoDbManager.getInstance().getCurrentUid() + "";
        Map<String, String> map = new HashMap();
        map.put("uid", userId);
        map.put("source", "PHONE");
        // The page number is sent as given, unlike the ticket list, which raises values below 1 to
        // 1.
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", "1000");

        RetrofitClient.getInstance().getOrderApi()
                .findAllOrders(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderListSubscriber(request, IOrderApi.ORD.findAllOrders, callback));
        Log.i(request.tag, "findAllOrders() end");

    }

}
