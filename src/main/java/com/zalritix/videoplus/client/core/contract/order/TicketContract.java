package com.zalritix.videoplus.client.core.contract.order;

import com.zalritix.videoplus.client.core.bean.order.VideoTicketResultBean;

/**
 * 观影券 选择列表
 */
public final class TicketContract {

    /**
     * Ticket selection list view.
     */
    public interface TicketListView {

        void showTickets(VideoTicketResultBean resultBeen);

        void showError(String msg);

        void showNetworkError();
    }

    /**
     * Loads one page of the user's tickets with the given status.
     */
    public interface TicketListContract {
        /**
         * page is passed on as given, with no range checks.
         */
        void loadTickets(String status, int page);
    }

}
