package com.zalritix.videoplus.client.core.contract.pay;

import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.order.OrderSessionBean;
import com.zalritix.videoplus.client.core.bean.pay.PhoneCreateResult;

/**
 * phone
 */
public final class PhoneCreateContract {

    /**
     * Phone payment order view; it takes details, a session, and the result of creating the order
     * as separate steps.
     */
    public interface PhoneCreateView {

        void onOrderDetails(OrderDetailsBean details);

        /**
         * Receives the order session used by the H5 payment step.
         */
        void onSessionReady(OrderSessionBean session);

        void onSessionFailed(String msg);

        /**
         * Receives the result of creating the phone order ("PAY-000").
         */
        void onPhoneOrderCreated(PhoneCreateResult result);

        /**
         * The pay info was fetched; the payment app is opened next.
         */
        void onPayInfoLoaded();

        void onPaySuccess();

        void onNetworkError();

        void onError(String msg);

        /**
         * A tip shown to the user, e.g. that WeChat must be installed.
         */
        void showTip(String msg);

    }

}
