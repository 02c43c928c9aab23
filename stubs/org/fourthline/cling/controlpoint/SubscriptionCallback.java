/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

/**
 * GENA subscription to a service's events. jUPnP subscribes, renews and receives the events; each
 * of its calls is handed on to the Cling-style methods below.
 */
public abstract class SubscriptionCallback {

    protected final org.jupnp.controlpoint.SubscriptionCallback jupnpCallback;

    protected SubscriptionCallback(Service service) {
        jupnpCallback = new org.jupnp.controlpoint.SubscriptionCallback(service.getJupnpService()) {

            @Override
            protected void established(org.jupnp.model.gena.GENASubscription subscription) {
                SubscriptionCallback.this.established(GENASubscription.wrap(subscription));
            }

            @Override
            protected void failed(org.jupnp.model.gena.GENASubscription subscription, org.jupnp.model.message.UpnpResponse responseStatus, Exception exception, String defaultMsg) {
                SubscriptionCallback.this.failed(GENASubscription.wrap(subscription), UpnpResponse.wrap(responseStatus), exception, defaultMsg);
            }

            @Override
            protected void ended(org.jupnp.model.gena.GENASubscription subscription, org.jupnp.model.gena.CancelReason reason, org.jupnp.model.message.UpnpResponse responseStatus) {
                SubscriptionCallback.this.ended(GENASubscription.wrap(subscription), reason == null ? null : CancelReason.valueOf(reason.name()), UpnpResponse.wrap(responseStatus));
            }

            @Override
            protected void eventReceived(org.jupnp.model.gena.GENASubscription subscription) {
                SubscriptionCallback.this.eventReceived(GENASubscription.wrap(subscription));
            }

            @Override
            protected void eventsMissed(org.jupnp.model.gena.GENASubscription subscription, int numberOfMissedEvents) {
                SubscriptionCallback.this.eventsMissed(GENASubscription.wrap(subscription), numberOfMissedEvents);
            }
        };
    }

    public org.jupnp.controlpoint.SubscriptionCallback getCallback() {
        return jupnpCallback;
    }

    /**
     * Unsubscribes (or stops a subscription still being set up).
     */
    public void end() {
        jupnpCallback.end();
    }

    protected abstract void established(GENASubscription subscription);

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception, String defaultMsg);

    protected abstract void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);
}
