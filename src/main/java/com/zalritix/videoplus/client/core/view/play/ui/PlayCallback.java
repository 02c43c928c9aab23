/*
 * Declares the callbacks that a play-screen host implements; they take an ad bean, a Bundle, an
 * int or a boolean, and none of them returns a value.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.os.Bundle;

import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;

public interface PlayCallback {
    void showAd(AuthenticBean.AdInfoBean adInfo);

    void startNewPlay(Bundle bundle);

    void selectSource(int state);

    void onSourcePlay(int state);

    void setLiveSource(boolean state);

    void onCurPosUpdated(int state);

}
