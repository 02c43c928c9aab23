/*
 * Handles the response of a VOD detail request. It stamps the requested video type onto the
 * returned MediaData and stores that type in shared preferences under "videoType". The data goes
 * to the presenter's view only when it carries at least one source; otherwise, or when the request
 * fails, the view gets onMediaError.
 */
package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

public final class DetailRequestCallback implements ResponseCallback {

    final PlayInfoPresenter presenter;
    final String videoType;

    public DetailRequestCallback(PlayInfoPresenter presenter, String videoType) {
        this.presenter = presenter;
        this.videoType = videoType;
    }

    @Override
    public final void onResponse(Object o) {
        final MediaData data = (MediaData) o;

        // A null response skips this and reaches onMediaError below.
        if (data != null) {
            data.setVideoType(this.videoType);
        }

        // The type is saved before the sources check, so it is stored even when the view then gets
        // an error.
        SharedPrefUtils.getInstance().saveString(App.getInstance().getApplicationContext(), "videoType", this.videoType);

        if ((data != null) && (data.getSources() != null) && (data.getSources().size() > 0)) {
            this.presenter.view.onMediaData(data);
            return;
        }
        this.presenter.view.onMediaError("program list is null");
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.presenter.view.onMediaError(errorMsg);
    }
}
