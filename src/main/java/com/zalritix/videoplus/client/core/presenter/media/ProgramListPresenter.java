package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.presenter.play.PlayContract;

/**
 * Holds the view and the two request helpers it builds itself; it issues no requests of its own,
 * so callers reach the models through these fields.
 */
public final class ProgramListPresenter {
    public RecommendRepository programModel;
    PlayContract.RecommendView view;
    private OrderManager requester;

    public ProgramListPresenter(PlayContract.RecommendView view) {
        this.view = view;
        programModel = new RecommendRepository();
        requester = new OrderManager();
    }
}
