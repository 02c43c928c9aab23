/*
 * Relays a CollectionBean to a ResponseCallback after ApiSubscriber's onNext, and reports errors
 * as the throwable's toString text after ApiSubscriber's onError. It behaves the same way as
 * CollectionObserver.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.CollectionBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class FavoriteCollectionObserver  extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public FavoriteCollectionObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }
    @Override
    public final void onNext(Object obj) {
        CollectionBean collectionBean = (CollectionBean) obj;
        super.onNext(collectionBean);
        callback.onResponse(collectionBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
