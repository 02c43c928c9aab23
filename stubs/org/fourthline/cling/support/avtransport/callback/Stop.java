/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * AVTransport Stop on instance 0.
 */
public abstract class Stop extends ActionCallback {

    public Stop(Service service) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.Stop(service.getJupnpService()) {

            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                Stop.this.success(new ActionInvocation(invocation));
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                Stop.this.failed(invocation, operation, defaultMsg);
            }
        };
    }

    public abstract void success(ActionInvocation invocation);
}
