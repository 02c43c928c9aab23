/*
 * Asks the watch-list service whether the current user has personal content, then tells the guider
 * view yes, no or an error. One call builds the request parameters from the current uid and three
 * server config values. It then enqueues the Retrofit call and lets HttpModelCall deliver the
 * answer to an inline callback. The two log lines only bracket the enqueue; the answer comes
 * later.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.RecommendRepository.HttpModelCall;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.contract.launch.GuiderPresenter.GuiderView;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public final class IsHavePersonalPresenter{
    GuiderView view;
    private RecommendRepository model;

    public IsHavePersonalPresenter(GuiderView view){
        this.view = view;
        this.model = new RecommendRepository();
    }

    public final void checkHavePersonal(){
        RecommendRepository repository = this.model;
        // Reads the answer as a string map. Code "0" means a valid reply; then isHave "0" gives
        // false and any other integer gives true, so "2" also counts as having personal content.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public final void onResponse(Object response) {
                Map<String, String> result = (Map<String, String>) response;
                // A missing "code" entry throws NullPointerException here, and an isHave that is
                // not a number throws NumberFormatException.
                if (result.get("code").equals("0")) {
                    if (Integer.parseInt(result.get("isHave")) == 0) {
                        view.setHavePersonal(false);
                    } else {
                        view.setHavePersonal(true);
                    }
                } else {
                    // Any other code passes the server's message to onPersonalFailure, the same
                    // view method that a transport failure uses.
                    view.onPersonalFailure(result.get("message"));
                }
            }

            @Override
            public final void onFailure(String error) {
                view.onPersonalFailure(error);
            }
        };
        Log.i(RecommendRepository.TAG, "isHavePersonalResult() start");
        Map params = new HashMap<>();
        params.put("userId", "" + UserInfoDbManager.getInstance().getCurrentUid());
        // The two template ids and the ability string are read from ServerConfig at each call, so
        // each check uses the values stored at that moment.
        params.put("vodTemplateId", ServerConfig.getInstance().getConfig("BIMS_MOBILE_EPG_GROUPID"));
        params.put("tvTemplateId", ServerConfig.getInstance().getConfig("BIMS_LIVE_TEMPLATEID"));
        params.put("abilityString", ServerConfig.getInstance().getConfig("STBext"));
        RetrofitClient.getInstance().getWatchListApi().isHavePersonalResult(params).enqueue(new HttpModelCall(repository, callback));
        Log.i(RecommendRepository.TAG, "isHavePersonalResult() end");
    }
}
