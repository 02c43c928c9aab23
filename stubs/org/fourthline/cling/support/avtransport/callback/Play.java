/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * AVTransport Play (speed 1) on instance 0.
 */
public abstract class Play extends ActionCallback {

    public Play(Service service) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.Play(service.getJupnpService()) {

            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                Play.this.success(new ActionInvocation(invocation));
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                Play.this.failed(invocation, operation, defaultMsg);
            }
        };
    }

    public abstract void success(ActionInvocation invocation);
}
