/*
 * Drives the recommended-friend screen: it loads the recommendation list and sends friend requests
 * and invitations through SocialModel. Each outcome is reported to a single RecFriendView. The
 * view field is package-private, so RecFriendsReloadCallback and RegisterUserCallback report
 * through it too. addFriend and inviteFriend split network errors from other errors.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.SocialModel;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.contract.person.RecFriendContract;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.List;

public final class SocialPresenter {

    RecFriendContract.RecFriendView view;
    public SocialModel socialRepository;
    public UserService userCenterRepository;

    public SocialPresenter(RecFriendContract.RecFriendView view) {
        this.view = view;
        socialRepository = new SocialModel();
        userCenterRepository = new UserService();
    }


    public final void loadRecMenu() {
        socialRepository.loadRecMenu(new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                // This is an unchecked cast, so the model must deliver a List of RecFriendBean.
                List<RecFriendBean> recFriendBeans = (List<RecFriendBean>) obj;
                view.onRecMenuLoaded(recFriendBeans);
            }

            @Override
            public void onFailure(String error) {
                // Unlike addFriend and inviteFriend, every load failure goes to onError, network
                // errors included.
                view.onError(error);
            }
        });
    }

    /**
     * position is carried into the callback so the view can update the tapped row, both on success
     * and when the request is refused.
     */
    public final void addFriend(RecFriendBean recFriendBean, final int position) {
        socialRepository.addFriend(new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                BaseBean baseBean = (BaseBean) obj;
                if (baseBean.getCode() == 0) {
                    baseBean.getMessage();
                    view.onFriendAdded(position);
                } else {
                    // A non-zero code passes the server message and the row position, so the view
                    // can act on that row.
                    view.onAddFailed(baseBean.getMessage(), position);
                }
            }

            @Override
            public void onFailure(String error) {
                if (NetworkUtils.isNetworkError(error)) {
                    view.onNetworkError();
                } else {
                    view.onError(error);
                }
            }
        }, recFriendBean);
    }


    /**
     * 邀请好友
     */
    public final void inviteFriend(RecFriendBean recFriendBean) {
        socialRepository.inviteFriend(recFriendBean, new ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                // Any response counts as sent; its content is not inspected.
                view.onInviteSent();
            }

            @Override
            public void onFailure(String error) {
                if (NetworkUtils.isNetworkError(error)) {
                    view.onNetworkError();
                } else {
                    view.onError(error);
                }
            }
        });
    }
}
