package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.person.SingleHistoryBean;

/**
 * A failure still reaches onHistoryResult, as null, so the view must handle a null bean.
 */
public final class MediaPresenter$8 implements ResponseCallback {
    final MediaPresenter presenter;

    public MediaPresenter$8(MediaPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public final void onResponse(Object obj) {
        this.presenter.view.onHistoryResult((SingleHistoryBean) obj);
    }
    @Override
    public final void onFailure(String errorMsg) {
        this.presenter.view.onHistoryResult(null);
    }
}
