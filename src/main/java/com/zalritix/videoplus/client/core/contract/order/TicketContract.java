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

        void showResult(VideoTicketResultBean resultBeen);

        void showError(String msg);

        void showEmpty();
    }

    /**
     * Selection callback; it reports the chosen ticket id along with a count.
     */
    public interface TicketListContract {
        /**
         * size is passed on as given, with no range checks.
         */
        void onSelect(String id, int size);
    }

}
