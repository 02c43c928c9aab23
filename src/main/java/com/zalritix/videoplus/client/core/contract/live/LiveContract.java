package com.zalritix.videoplus.client.core.contract.live;

import com.zalritix.videoplus.client.core.bean.live.ChannelBean;
import com.zalritix.videoplus.client.core.bean.live.ProgramBean;

import java.util.List;

/**
 * 直播列表
 */
public final class LiveContract {

    /**
     * Live list view; channels and programs arrive through separate calls, so they may update at
     * different times.
     */
    public interface LiveProgramView {

        void showChannels(List<ChannelBean> data);

        /**
         * Receives the programs, usually for the channel currently selected.
         */
        void showPrograms(List<ProgramBean> data);

        void showError(String msg);

        /**
         * The channel list failed for lack of network.
         */
        void showNetworkError();

        /**
         * The program list failed for lack of network.
         */
        void showProgramNetworkError();

    }

}
