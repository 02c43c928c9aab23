package com.zalritix.dlna;

import android.util.Log;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;

/**
 * Sends Stop first and SetAVTransportURI second. The URI is set whether Stop succeeds or fails, so
 * a device that refuses Stop can still load the new media.
 */
public final class DlnaManager$PlaybackController$1 extends Stop
{

    final ControlPoint controlPoint;
    final Service transportService;
    final String uri;
    final String metadata;
    final DlnaCallback callback;
    public DlnaManager$PlaybackController$1(Service service, ControlPoint controlPoint, Service transportService, String uri, String metadata, DlnaCallback callback)
    {
        super(service);
        this.controlPoint = controlPoint;
        this.transportService = transportService;
        this.uri = uri;
        this.metadata = metadata;
        this.callback = callback;
    }

    @Override
    public final void success(ActionInvocation invocation)
    {
        final Service transportService = this.transportService;
        final String uri = this.uri;
        final String metadata = this.metadata;
        final DlnaCallback callback = this.callback;
        // After Stop succeeds, a failed URI set is logged and reported to the callback.
        controlPoint.execute(new SetAVTransportURI(transportService, uri, metadata) {
            @Override
            public void success(ActionInvocation invocation) {
                try {
                    // The 1-second sleep blocks the action callback thread before success is
                    // reported to the caller.
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess("success");
                }
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response,
                    String defaultMsg) {
                Log.e("mahc", "playNewItem SetAVTransportURI failed error=" + defaultMsg);
                if (callback != null) {
                    callback.onFailure(defaultMsg);
                }
            }
        });
    }

    @Override
    public final void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
    {
        final Service transportService = this.transportService;
        final String uri = this.uri;
        final String metadata = this.metadata;
        final DlnaCallback callback = this.callback;
        controlPoint.execute(new SetAVTransportURI(transportService, uri, metadata)
                {

                    @Override
                    public void success(ActionInvocation invocation)
                    {
                        if(callback != null)
                        {
                            callback.onSuccess("success");
                        }
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
                    {
                        Log.e("mahc", "playNewItem SetAVTransportURI failed error=" + defaultMsg);
                        if(callback != null)
                        {
                            callback.onFailure(defaultMsg);
                        }

                    }
                }
        );
    }
}
