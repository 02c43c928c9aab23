package com.zalritix.videoplus.client.core.api;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SocialModel$9 implements Observable.Transformer {
    final SocialModel socialModel;

    public SocialModel$9(SocialModel socialModel) {
        super();
        this.socialModel = socialModel;
    }

    @Override
    public Object call(Object o) {
        Observable observable = (Observable) o;
        // Upstream work runs on the io scheduler and results are delivered on the Android main
        // thread.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
