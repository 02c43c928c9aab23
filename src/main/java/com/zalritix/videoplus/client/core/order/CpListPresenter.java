/*
 * Loads one page of the Cp list for a product code and places orders on a chosen item. loadCpList
 * sends the code, the STBext config value, a start index and a fixed limit of 15 on an IO thread,
 * and its callback runs on the main thread. Result code "000" passes the content to the view, any
 * other code shows the server message, and failed calls are split into network and other errors.
 * order hands its parameters to OrderManager, and CpOrderCallback reaches the view through the
 * public field.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.ContentRepository;
import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.CpBean;
import com.zalritix.videoplus.client.core.contract.order.ProductOrderCpContract;
import com.zalritix.videoplus.client.core.retrofit.IVodApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class CpListPresenter {

    /**
     * Public so that CpOrderCallback can call startPay and showOrderFailure on it.
     */
    public ProductOrderCpContract.CpListView view;
    public OrderManager request;
    private ContentRepository cpRequest;

    public CpListPresenter(ProductOrderCpContract.CpListView view) {
        this.view = view;
        request = new OrderManager();
        cpRequest = new ContentRepository();
    }

    public void loadCpList(String ppvCode,int index) {

        // This local request is the ContentRepository and hides the OrderManager field of the same
        // name; CpListSubscriber gets this one.
        ContentRepository request = this.cpRequest;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                CpBean bean = (CpBean) result;
                if (bean.getResultCode().equals("000")) {
                    view.showCpList(bean.getContent());
                } else {
                    view.showError(bean.getResultMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                // NetworkUtils decides from the failure text alone whether the network error view
                // is shown.
                if (NetworkUtils.isNetworkError(message)) {
                    view.showNetworkError();
                } else {
                    view.showError(message);
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("ppvCode", ppvCode);
        map.put("abilityString", com.zalritix.videoplus.client.utils.ServerConfig.getInstance().getConfig("STBext"));
        // The index is sent unchanged as start; the caller decides how it advances, while limit
        // stays 15.
        map.put("start", String.valueOf(index));
        map.put("limit", "15");

        RetrofitClient.getInstance().getVodApi()
                .getCpList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.zalritix.videoplus.client.core.api.CpListSubscriber(request, IVodApi.COS.getCpList, callback));
    }

    /**
     * Places the order; CpOrderCallback starts payment or shows the order failure.
     */
    public void order(Map<String, String> params) {
        request.createOrder2(params, new CpOrderCallback(this));
    }

}
