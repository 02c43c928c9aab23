/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * AVTransport SetAVTransportURI on instance 0, with the DIDL-Lite metadata of the media.
 */
public abstract class SetAVTransportURI extends ActionCallback {

    public SetAVTransportURI(Service service, String uri, String metadata) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.SetAVTransportURI(service.getJupnpService(), uri, metadata) {

            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                SetAVTransportURI.this.success(new ActionInvocation(invocation));
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                SetAVTransportURI.this.failed(invocation, operation, defaultMsg);
            }
        };
    }

    public abstract void success(ActionInvocation invocation);
}
