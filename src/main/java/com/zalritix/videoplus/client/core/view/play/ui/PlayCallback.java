package com.zalritix.videoplus.client.core.view.play.ui;

import android.os.Bundle;

import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;

/**
 * Receives ad info, extras and state changes from playback.
 */
public interface PlayCallback {
    void onAdInfo(AuthenticBean.AdInfoBean adInfo);

    void onExtras(Bundle bundle);

    void onFirstState(int state);

    void onSecondState(int state);

    void onStateFlag(boolean state);

    void onThirdState(int state);

}
