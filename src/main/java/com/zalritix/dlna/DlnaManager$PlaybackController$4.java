package com.zalritix.dlna;

import android.util.Log;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Pause;

/**
 * Sends Pause through AVTransport. A null callback is allowed on both paths, and failure passes
 * along the device's error message.
 */
public final class DlnaManager$PlaybackController$4 extends Pause
{

    final DlnaCallback callback;

    public DlnaManager$PlaybackController$4(Service service, DlnaCallback callback)
    {
        super(service);
        this.callback = callback;
    }

    @Override
    public void success(ActionInvocation invocation)
    {
        final DlnaCallback xxValue = callback;
        if (xxValue != null)
        {
            xxValue.onSuccess("success");
        }
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
    {
        Log.e("mahc", "pause failed");
        final DlnaCallback xxValue = callback;
        if (xxValue != null)
        {
            xxValue.onFailure(defaultMsg);
        }
    }
}
