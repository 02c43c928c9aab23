/*
 * Declares the bottom navigation view: the tab list or an empty state, the unread count, and
 * messages.
 */
package com.zalritix.videoplus.client.core.contract.navigation;

import com.zalritix.videoplus.client.core.bean.home.BottomItemBean;

import java.util.List;

/**
 * 底部导航
 */
public final class BottomNavigateContract {

    public interface BottomNavigateView {

        void showEmpty();

        void showTabs(List<BottomItemBean> data);

        /**
         * The count is passed as text, not as a number.
         */
        void showUnreadCount(String count);

        void showMessage(String msg);

    }

}
