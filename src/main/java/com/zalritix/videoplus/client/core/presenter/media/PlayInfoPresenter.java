package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ContentRepository;
import com.zalritix.videoplus.client.core.presenter.play.PlayContract;

/**
 * Only holds the view and the content model. The request callbacks below report back through view.
 */
public final class PlayInfoPresenter {

    PlayContract.MediaView view;
    public ContentRepository playInfoModel;

    public PlayInfoPresenter(PlayContract.MediaView view) {
        this.view = view;
        playInfoModel = new ContentRepository();
    }
}
