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

        void showDetails(OrderDetailsBean details);

        /**
         * Receives the order session used by later payment steps.
         */
        void showSession(OrderSessionBean session);

        void showEmpty();

        void showLoading();

        void hideLoading();

        /**
         * Error, warning and message are three different levels of text shown to the user.
         */
        void showError(String msg);

        void showWarning(String msg);

        void showMessage(String msg);

        /**
         * Receives the result of creating the phone order.
         */
        void showCreateResult(PhoneCreateResult result);

    }

}
