package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

import java.util.List;

/**
 * Same behaviour as ProgramListPresenter$1: a List response is shown as the recommend list, and a
 * failure only triggers onLoadMore.
 */
public final class ProgramListPresenter$2 implements ResponseCallback {
    final ProgramListPresenter presenter;

    public ProgramListPresenter$2(ProgramListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(Object o) {
        // A non-List response throws ClassCastException before the view is called.
        List playDatas = (List) o;
        this.presenter.view.showRecommendList(playDatas);
    }

    @Override
    public final void onFailure(String message) {
        this.presenter.view.onLoadMore();
    }
}
