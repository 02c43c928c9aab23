/*
 * Loads and changes what the user sees about one friend and reports to a FriendInfoView.
 * loadFriendInfo builds a parameter map and calls the user-center getFriendInfo endpoint through
 * RetrofitClient, subscribing with a FriendBehaviorObserver built with an inline callback.
 * deleteFriend goes through SocialModel, and setAuthorType calls the friend API. Both answer
 * through separate callback classes that reach back into the package-private view field.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.FriendBehaviorObserver;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.SocialModel;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.person.FriendBehaviorResult;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.api.SetAuthorTypeSubscriber;
import com.zalritix.videoplus.client.core.contract.person.FriendPresenter.FriendInfoView;
import com.zalritix.videoplus.client.core.retrofit.ISocialApi;
import com.zalritix.videoplus.client.core.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class FriendInfoPresenter {

    /**
     * Public, so code outside the class can reach the same SocialModel used for deletions and
     * handed to the author-type subscriber.
     */
    public SocialModel repo = new SocialModel();
    /**
     * Used here only as an argument to FriendBehaviorObserver.
     */
    private UserService api = new UserService();
    /**
     * Package-private so DeleteFriendCallback and SetAuthorTypeCallback can call the view.
     */
    FriendInfoView view;

    public FriendInfoPresenter(FriendInfoView view) {
        this.view = view;
    }

    public final void loadFriendInfo(int range, Long otherUid) {
        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onResponse(Object o) {
                // The reply must be a FriendBehaviorResult whose history and collection are
                // HistoryBeans; any other type throws ClassCastException.
                FriendBehaviorResult rst = (FriendBehaviorResult) o;

                // keeps at most the first three history and collection entries
                Map<String, List<HistoryBean.DataBean>> data = new HashMap<>();
                List<HistoryBean.DataBean> historyMap = new ArrayList<>();
                List<HistoryBean.DataBean> collectionMap = new ArrayList<>();
                // With five history entries the loop copies indices 0 to 2; with two entries
                // addAll copies both.
                if (((HistoryBean) rst.getHistory()).getData().size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        historyMap.add(((HistoryBean) rst.getHistory()).getData().get(i));
                    }
                } else {
                    historyMap.addAll(((HistoryBean) rst.getHistory()).getData());
                }
                // An empty collection list falls to the else branch, and addAll adds nothing.
                if (!((HistoryBean) rst.getCollection()).getData().isEmpty() && ((HistoryBean) rst.getCollection()).getData().size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        collectionMap.add(((HistoryBean) rst.getCollection()).getData().get(i));
                    }
                } else {
                    collectionMap.addAll(((HistoryBean) rst.getCollection()).getData());
                }

                data.put("history", historyMap);
                data.put("collection", collectionMap);
                view.showFriendInfo(rst);
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showError(errorMsg);
            }
        };

        Map<String, Object> params = new HashMap<>();
        // uid here is the friend being viewed, not the signed-in user.
        params.put("uid", otherUid);
        params.put("deviceType", "MOBILE");
        // pageNo carries the caller's range. pageSize is the string 3, matching the three-entry
        // cut in the callback.
        params.put("pageNo", range);
        params.put("pageSize", "3");
        // abilityString is read from the server config under the key STBext.
        params.put("abilityString", ServerConfig.getInstance().getConfig("STBext"));

        // Work runs on the scheduler from Schedulers.io(), and results are delivered on the Android
        // main thread so the view can be touched.
        RetrofitClient.getInstance()
                .getUserCenterApi()
                .getFriendInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FriendBehaviorObserver(api, IUserCenterApi.UC.getFriendInfo, callback));
    }

    /**
     * DeleteFriendCallback reports back through this presenter's view field.
     */
    public final void deleteFriend(String friendUid) {
        repo.deleteFriend(new DeleteFriendCallback(this), friendUid);
    }

    /**
     * Sets whether the friend may see this user's behaviour: authorType 0 is open, 1 is closed.
     */
    public final void setAuthorType(String friendUid, boolean isOpen) {
        Map<String, Object> params = new HashMap<>();
        // uid is the signed-in user from SocialModel and friendUid is the other side of the
        // relation.
        params.put("uid", SocialModel.getCurrentUid());
        params.put("friendUid", friendUid);
        // For example, setAuthorType(id, false) sends authorType as the string 1.
        params.put("authorType", isOpen ? "0" : "1");
        // Same threading as loadFriendInfo. The subscriber gets repo and a SetAuthorTypeCallback
        // bound to this presenter.
        RetrofitClient.getInstance().getFriendApi().setAuthorType(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SetAuthorTypeSubscriber(repo, ISocialApi.US.setAuthorType, new SetAuthorTypeCallback(this)));
    }
}
