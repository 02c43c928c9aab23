/*
 * Loads one page of the current user's video tickets, optionally filtered by state. loadTickets
 * takes the user id and phone number from the stored current user, adds fixed business type,
 * source and page size values, and runs the call on an IO thread, with the answer handled on the
 * main thread. The answer is shown as received, with no result-code check. Failures are split into
 * network and other errors by the failure text.
 */
package com.zalritix.videoplus.client.core.order;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.TicketListSubscriber;
import com.zalritix.videoplus.client.core.bean.order.VideoTicketResultBean;
import com.zalritix.videoplus.client.core.contract.order.TicketContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IOrderApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TicketListPresenter implements TicketContract.TicketListContract {
    TicketContract.TicketListView view;
    private OrderManager request;

    public TicketListPresenter(TicketContract.TicketListView view) {
        this.view = view;
        request = new OrderManager();
    }

    @Override
    public void loadTickets(String status, int page) {

        String userId = UserInfoDbManager.getInstance().getCurrentUid() + "";
        OrderManager request = this.request;
        ResponseCallback tickets = new ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                VideoTicketResultBean videoTicketResultBean = (VideoTicketResultBean) result;
                view.showTickets(videoTicketResultBean);
            }

            @Override
            public void onFailure(String message) {
                if (NetworkUtils.isNetworkError(message)) {
                    view.showNetworkError();
                } else {
                    view.showError(message);
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("uid", userId);
        // getCurrentUser is dereferenced here, so a current user must be stored before tickets are
        // loaded.
        map.put("phone", UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo());
        map.put("businessType", "VIDEO");
        map.put("source", "ANDROID");
        map.put("token", "");
        // Pages start at 1: zero or negative values become 1, so page 0 and page 1 fetch the same
        // tickets.
        if (page <= 0)
            page = 1;
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", "10");
        // A null or empty status leaves the state key out of the request instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(status))
            map.put("state", status);

        RetrofitClient.getInstance().getOrderApi()
                .getTicketList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TicketListSubscriber(request, IOrderApi.ORD.getTicketList, tickets));
    }
}
