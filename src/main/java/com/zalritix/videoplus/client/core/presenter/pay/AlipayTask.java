/*
 * Runs one Alipay payment with the order string it was given and tells the presenter's view when
 * the payment status is "9000". OrderPayPresenter.aliPay starts it on a new thread because
 * PayTask.payV2 blocks until the payment flow returns.
 */
package com.zalritix.videoplus.client.core.presenter.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zalritix.videoplus.client.core.bean.pay.PayResult;

import java.util.Map;

final class AlipayTask implements Runnable {

    final Activity activity;
    final OrderPayPresenter presenter;
    final String reserve;

    AlipayTask(OrderPayPresenter presenter, Activity activity, String reserve) {
        this.presenter = presenter;
        this.activity = activity;
        this.reserve = reserve;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(reserve, true);
        PayResult payResult = new PayResult(result);
        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
            // This runs on the worker thread, so the view is called off the main thread. Any other
            // status produces no callback.
            presenter.view.onPaySuccess();
        }
    }

}
