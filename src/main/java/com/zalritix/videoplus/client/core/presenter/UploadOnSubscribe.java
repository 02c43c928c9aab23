/*
 * First step of the avatar update as an Rx source. When subscribed, it uploads the file at
 * filePath through CloudUploader and emits the returned path to the subscriber.
 */
package com.zalritix.videoplus.client.core.presenter;

import rx.Observable;
import rx.Subscriber;

import com.zalritix.videoplus.client.utils.upload.CloudUploader;

public final class UploadOnSubscribe implements Observable.OnSubscribe {
    final AvatarUploadPresenter presenter;
    final String filePath;

    public UploadOnSubscribe(AvatarUploadPresenter presenter, String filePath) {
        this.presenter = presenter;
        this.filePath = filePath;
    }

    @Override
    public void call(Object o) {
        // uploads the file and emits the resulting path
        Subscriber subscriber = (Subscriber) o;
        // The upload runs on the subscribing thread and must return before onNext is called.
        String path = CloudUploader.upload(filePath);
        subscriber.onNext(path);
    }
}
