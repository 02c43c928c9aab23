package com.zalritix.dlna;

import android.util.Log;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;

/**
 * Sets the renderer volume through RenderingControl. A failure is only logged and never reaches
 * the callback.
 */
public final class DlnaManager$PlaybackController$2 extends SetVolume
{

    final DlnaCallback callback;
    public DlnaManager$PlaybackController$2(Service service, long value, DlnaCallback callback)
    {
        super(service, value);
        this.callback = callback;
    }

    @Override
    public final void success(ActionInvocation invocation)
    {
        final DlnaCallback bbValue = callback;
        Log.d("mahc", "SetVolume success.");
        // The callback must not be null on this path.
        bbValue.onSuccess("success");
    }

    @Override
    public final void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
    {
        Log.e("mahc", "SetVolume failure.");
    }
}
