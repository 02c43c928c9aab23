package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.core.bean.album.AlbumVideoBean;

import java.util.List;

import rx.Subscriber;

/**
 * Hands the local video list to the callback; an error reaches onFailure as its string form.
 */
public final class AlbumLocalModel$7 extends Subscriber<List<AlbumVideoBean>> {
    final AlbumLocalModel model;
    final ResponseCallback callback;

    public AlbumLocalModel$7(AlbumLocalModel model, ResponseCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        this.callback.onFailure(e.toString());
    }

    @Override
    public final void onNext(List<AlbumVideoBean> videos) {
        this.callback.onResponse(videos);
    }
}
