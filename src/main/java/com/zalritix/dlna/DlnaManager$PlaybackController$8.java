package com.zalritix.dlna;

import android.util.Log;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;

/**
 * Reads the renderer volume and hands it to the callback as an Integer. A failure is only logged
 * and never reaches the callback.
 */
public final class DlnaManager$PlaybackController$8 extends GetVolume
{
    final DlnaCallback callback;

    public DlnaManager$PlaybackController$8(Service service, DlnaCallback callback)
    {
        super(service);
        this.callback = callback;
    }

    @Override
    public final void received(ActionInvocation invocation, int volume)
    {
        final DlnaCallback bbValue = callback;
        // The callback must not be null here.
        bbValue.onSuccess(Integer.valueOf(volume));
    }

    @Override
    public final void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
    {
        Log.e("mahc", "GetVolume failed");
    }
}
