/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * RenderingControl SetVolume (Master channel) on instance 0.
 */
public abstract class SetVolume extends ActionCallback {

    public SetVolume(Service service, long newVolume) {
        jupnpCallback = new org.jupnp.support.renderingcontrol.callback.SetVolume(service.getJupnpService(), newVolume) {

            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                SetVolume.this.success(new ActionInvocation(invocation));
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                SetVolume.this.failed(invocation, operation, defaultMsg);
            }
        };
    }

    public abstract void success(ActionInvocation invocation);
}
