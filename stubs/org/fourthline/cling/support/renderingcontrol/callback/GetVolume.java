/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * RenderingControl GetVolume (Master channel) on instance 0; jUPnP reads CurrentVolume.
 */
public abstract class GetVolume extends ActionCallback {

    public GetVolume(Service service) {
        jupnpCallback = new org.jupnp.support.renderingcontrol.callback.GetVolume(service.getJupnpService()) {

            @Override
            public void received(org.jupnp.model.action.ActionInvocation<?> invocation, int currentVolume) {
                GetVolume.this.received(new ActionInvocation(invocation), currentVolume);
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                GetVolume.this.failed(invocation, operation, defaultMsg);
            }
        };
    }

    public abstract void received(ActionInvocation invocation, int currentVolume);
}
