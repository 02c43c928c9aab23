/*
 * Saves a uids string to shared preferences once the server has answered a report request, using
 * the application instance as context.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

public final class ReportUidsCallback extends ApiSubscriber<BaseBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;
    /**
     * The value captured at construction. It is what gets saved, and nothing is read from the
     * reply.
     */
    final String uids;

    public ReportUidsCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback, String uids) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
        this.uids = uids;
    }

    @Override
    public final void onNext(BaseBean baseBean) {
        super.onNext(baseBean);
        // The reply's code is not examined, so any onNext saves the uids under "reportUids". The
        // callback runs only on the error path.
        SharedPrefUtils.getInstance().saveString(App.instance, "reportUids", uids);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
