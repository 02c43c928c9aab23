package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

import java.util.List;

/**
 * Recommend-list callback for ProgramListPresenter. A failed request still calls onLoadMore on the
 * view, so the view never receives an error message.
 */
public final class ProgramListPresenter$1 implements ResponseCallback {
    final ProgramListPresenter presenter;

    public ProgramListPresenter$1(ProgramListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(Object o) {
        // The cast assumes the response is a List; any other type throws ClassCastException here.
        List programList = (List) o;
        this.presenter.view.showRecommendList(programList);
    }

    @Override
    public final void onFailure(String message) {
        this.presenter.view.onLoadMore();
    }
}
