/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.model.message;

/**
 * The response status of a failed action or subscription, as jUPnP received it.
 */
public class UpnpResponse {

    private final org.jupnp.model.message.UpnpResponse response;

    public UpnpResponse(org.jupnp.model.message.UpnpResponse response) {
        this.response = response;
    }

    public static UpnpResponse wrap(org.jupnp.model.message.UpnpResponse response) {
        return response == null ? null : new UpnpResponse(response);
    }

    @Override
    public String toString() {
        return String.valueOf(response);
    }
}
