/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * AVTransport Seek on instance 0 to a relative time (REL_TIME, H+:MM:SS).
 */
public abstract class Seek extends ActionCallback {

    public Seek(Service service, String relativeTimeTarget) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.Seek(service.getJupnpService(), relativeTimeTarget) {

            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                Seek.this.success(new ActionInvocation(invocation));
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                Seek.this.failed(invocation, operation, defaultMsg);
            }
        };
    }

    public abstract void success(ActionInvocation invocation);
}
