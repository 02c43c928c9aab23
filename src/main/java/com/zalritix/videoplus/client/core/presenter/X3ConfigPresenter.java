/*
 * Loads the X3 configuration list for the current user and hands its data to an X3ConfigView. A
 * static helper picks one entry by number. getX3Config2 sends the current uid and phone number to
 * the share API's getX3Config on the io scheduler and observes the result on the main thread. A
 * ShareApi subscriber then passes that result to the callback. A null response or a result code
 * other than 000 routes to onFailure, which only logs, so the view hears nothing on error.
 */
package com.zalritix.videoplus.client.core.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.share.ShareApi;
import com.zalritix.videoplus.client.core.bean.familytv.X3Config;
import com.zalritix.videoplus.client.core.contract.person.X3ConfigContract.X3ConfigView;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IShareApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class X3ConfigPresenter {
    X3ConfigView view;

    public X3ConfigPresenter(X3ConfigView _view) {
        view = _view;
    }

    // falls back to an empty bean when no entry matches the key
    public static X3Config.DataBean findX3Config(List<X3Config.DataBean> dataBean, int key) {
        // An entry matches when its action key equals "x3Config" followed by the key, so key 3
        // matches "x3Config3". The first match in list order wins.
        for (int i = 0; i < dataBean.size(); i++) {
            if (("x3Config" + key).equals(dataBean.get(i).getActionKey())) {
                return dataBean.get(i);
            }
        }
        return new X3Config.DataBean();
    }

    public final void getX3Config2() {
        ShareApi repository = new ShareApi();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                X3Config resp = (X3Config) response;
                if (resp != null && resp.getResultCode().equals("000")) {
                    view.onConfigLoaded(resp.getData());
                } else {
                    // A bad result reuses onFailure with a fixed message, so it is logged the same
                    // way as a transport failure.
                    onFailure("get x3 error");
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e("devtag", "getX3Config" + msg);
            }
        };

        // The uid is made a string by appending an empty string. getCurrentUser() must return a
        // user, or the phone number lookup on the next line throws.
        String uid = UserInfoDbManager.getInstance().getCurrentUid() + "";
        String phoneNo = UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo();
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid);
        param.put("phoneNo", phoneNo);
        RetrofitClient
                .getInstance()
                .getShareApi()
                .getX3Config(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareApi.X3ConfigSubscriber(repository, IShareApi.US.getX3Config, callback));
    }
}
