package com.zalritix.videoplus.client.core.api;

import android.content.Context;

import com.zalritix.videoplus.client.core.bean.album.AlbumVideoBean;
import com.zalritix.videoplus.client.utils.VideoImageUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the local videos found by MediaStore once, then completes. The list is null when none
 * are found or the query fails.
 */
public final class AlbumLocalModel$6 implements Observable.OnSubscribe<List<AlbumVideoBean>> {
    final AlbumLocalModel model;
    final Context context;

    public AlbumLocalModel$6(AlbumLocalModel model, Context context) {
        this.model = model;
        this.context = context;
    }

    @Override
    public final void call(Subscriber<? super List<AlbumVideoBean>> subscriber) {
        subscriber.onNext(VideoImageUtils.getVideoList2(context));
        subscriber.onCompleted();
    }
}
