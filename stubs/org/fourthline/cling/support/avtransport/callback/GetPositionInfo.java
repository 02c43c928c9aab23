/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

/**
 * AVTransport GetPositionInfo on instance 0; jUPnP reads the output into a PositionInfo.
 */
public abstract class GetPositionInfo extends ActionCallback {

    public GetPositionInfo(Service service) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.GetPositionInfo(service.getJupnpService()) {

            @Override
            public void received(org.jupnp.model.action.ActionInvocation<?> invocation, org.jupnp.support.model.PositionInfo positionInfo) {
                GetPositionInfo.this.received(new ActionInvocation(invocation), new PositionInfo(positionInfo));
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                GetPositionInfo.this.failed(invocation, operation, defaultMsg);
            }
        };
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
