package com.zalritix.videoplus.client.core.presenter.media;

import android.content.Context;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.share.ShareApi;
import com.zalritix.videoplus.client.core.bean.play.ShareBean;
import com.zalritix.videoplus.client.core.presenter.play.ShareContract;
import com.zalritix.videoplus.client.core.retrofit.IShareApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.Map;

import rx.f.e;

/**
 * Sends share requests and maps the result code onto the view.
 */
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
        ShareApi shareApi = shareModel;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public final void onResponse(Object o) {
                ShareBean bean = (ShareBean) o;
                // Only "000" counts as success. A null result code throws NullPointerException
                // here.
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

        // The request is subscribed on the rx scheduler e.d(), and its result is observed through
        // rx.a.b.a_2.a() before the callback runs.
        RetrofitClient.getInstance().getShareApi().getShare(hashMap)
                .subscribeOn(e.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(shareApi.new SubscriberCallBack(IShareApi.US.getShare, callback));
    }
}
