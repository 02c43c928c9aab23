/*
 * Holds a RecommendView and two callbacks that show a returned program list or, on failure, ask
 * the view to load more. The callbacks reach the view through their presenter's package-private
 * view field, so each must be built with the presenter whose view should be updated.
 */
package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.presenter.play.PlayContract;

import java.util.List;

public final class ProgramListPresenter {
    public RecommendRepository programModel;
    PlayContract.RecommendView view;
    private OrderManager requester;

    public ProgramListPresenter(PlayContract.RecommendView view) {
        this.view = view;
        programModel = new RecommendRepository();
        requester = new OrderManager();
    }

    /**
     * The response is cast to a raw List without checking its elements; a response of another type
     * throws ClassCastException here.
     */
    public static final class RecommendListCallback implements ResponseCallback {
        final ProgramListPresenter presenter;

        public RecommendListCallback(ProgramListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onResponse(Object o) {
            List programList = (List) o;
            this.presenter.view.showRecommendList(programList);
        }

        @Override
        public final void onFailure(String message) {
            // The failure message is discarded, and the view only gets onLoadMore.
            this.presenter.view.onLoadMore();
        }
    }

    /**
     * Same behaviour as RecommendListCallback: a List response is shown as the recommend list, and a
     * failure only triggers onLoadMore.
     */
    public static final class PlayDataListCallback implements ResponseCallback {
        final ProgramListPresenter presenter;

        public PlayDataListCallback(ProgramListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onResponse(Object o) {
            List playDatas = (List) o;
            this.presenter.view.showRecommendList(playDatas);
        }

        @Override
        public final void onFailure(String message) {
            this.presenter.view.onLoadMore();
        }
    }
}
