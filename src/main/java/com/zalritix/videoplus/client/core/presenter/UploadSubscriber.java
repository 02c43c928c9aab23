/*
 * Receives the uploaded path from UploadOnSubscribe and starts the profile update. Any Rx error is
 * shown on the AvatarView as the throwable's text.
 */
package com.zalritix.videoplus.client.core.presenter;

import rx.Subscriber;

public final class UploadSubscriber extends Subscriber {
    final AvatarUploadPresenter presenter;

    public UploadSubscriber(AvatarUploadPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showError(e.toString());
    }

    @Override
    public void onNext(Object o) {
        String rst = (String) o;

        // store the uploaded image path as the user's avatar
        AvatarUploadPresenter u = presenter;
        // The path is saved under the FACEIMG field, and ModifyUserInfoCallback continues the
        // chain.
        u.api.updateUserInfo(rst, "FACEIMG", new ModifyUserInfoCallback(u));
    }
}
