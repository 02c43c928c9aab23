/*
 * Passes the result of the channel-list request to the live view that the presenter holds. A
 * failure shows either a network error screen or a plain error with the message. A success shows
 * the channels only when the list has at least one entry.
 */
package com.zalritix.videoplus.client.core.live.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.List;

public final class ChannelListCallback implements ResponseCallback {
    final LiveProgramPresenter presenter;

    public ChannelListCallback(LiveProgramPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onFailure(String error) {
        Log.i("live", "getChannelList e:" + error.toString());
        // NetworkUtils decides from the message text alone which of the two error views is shown.
        if(NetworkUtils.isNetworkError(error)){
            presenter.view.showNetworkError();
        } else {
            presenter.view.showError(error);
        }
    }

    @Override
    public final void onResponse(Object response) {
        List channels = (List)response;
        // A null or empty list goes to showError with "data null" instead of showing an empty
        // channel list.
        if(channels!=null&&channels.size()>0){
            presenter.view.showChannels(channels);
        } else {
            presenter.view.showError("data null");
        }
    }
}
