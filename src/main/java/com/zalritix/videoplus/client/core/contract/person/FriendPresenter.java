/*
 * Declares the friend info view, which receives a FriendBehaviorResult of HistoryBean, plus
 * callbacks for a delete, an author type change and an error.
 */
package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.person.FriendBehaviorResult;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;

/**
 * 好友观看历史
 */
public final class FriendPresenter {

    public interface FriendInfoView {

        /**
         * Receives a wrapped result of history and collection entries.
         */
        void showFriendInfo(FriendBehaviorResult<HistoryBean> result);

        void onDeleteSuccess();

        void onSetAuthorTypeSuccess();

        void showError(String error);

    }

}
