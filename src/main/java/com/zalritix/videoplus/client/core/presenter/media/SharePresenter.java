/*
 * Requests share data with a map of query parameters and reports the result to a ShareView. Result
 * code "000" delivers the ShareBean through onShareData, while any other code or a failed request
 * calls onShareComplete. requestShare builds its own callback with that rule, and
 * ShareResultCallback is a standalone class that applies the same rule.
 */
package com.zalritix.videoplus.client.core.presenter.media;

import android.content.Context;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.share.ShareApi;
import com.zalritix.videoplus.client.core.bean.play.ShareBean;
import com.zalritix.videoplus.client.core.presenter.play.ShareContract;
import com.zalritix.videoplus.client.core.retrofit.IShareApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.Map;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class SharePresenter extends ShareContract {

    public ShareApi shareModel;
    ShareContract.ShareView view;
    private Context context;

    public SharePresenter(ShareContract.ShareView view, Context context) {
        this.view = view;
        shareModel = new ShareApi();
        this.context = context;

    }

    public final void requestShare(Map<String, String> hashMap) {
        // The subscriber gets the presenter's ShareApi together with the request identifier
        // IShareApi.US.getShare and the callback.
        ShareApi shareApi = shareModel;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public final void onResponse(Object o) {
                ShareBean bean = (ShareBean) o;
                // The result code is compared as a string, so only the exact text "000" counts as
                // success.
                if (bean.getResultCode().equals("000")) {
                    SharePresenter.this.view.onShareData(bean);
                } else {
                    SharePresenter.this.view.onShareComplete();
                }
            }

            @Override
            public final void onFailure(String errorMsg) {
                SharePresenter.this.view.onShareComplete();
            }
        };

        // The request is subscribed on the rx scheduler Schedulers.io(), and its result is observed through
        // AndroidSchedulers.mainThread() before the callback runs.
        RetrofitClient.getInstance().getShareApi().getShare(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareApi.ShareSubscriber(shareApi, IShareApi.US.getShare, callback));
    }

    /**
     * Reports to the view of the presenter it is built with, using the same rule as the callback
     * inside requestShare.
     */
    public static final class ShareResultCallback implements ResponseCallback {
        final SharePresenter presenter;

        public ShareResultCallback(SharePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onResponse(Object o) {
            ShareBean bean = (ShareBean) o;
            if (bean.getResultCode().equals("000")) {
                this.presenter.view.onShareData(bean);
            } else {
                this.presenter.view.onShareComplete();
            }
        }

        @Override
        public final void onFailure(String errorMsg) {
            this.presenter.view.onShareComplete();
        }
    }
}
