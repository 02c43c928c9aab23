/*
 * Bound Android service that holds the chosen UPnP device and one GENA subscription to the service
 * found through DlnaClient.AV_TRANSPORT. Clients call LocalBinder.selectDevice, which swaps the
 * device and replaces the subscription. Incoming LastChange events are parsed, filtered by the
 * current track's item id, and turned into playing, paused or stopped messages posted on the
 * default EventBus. onDestroy ends any live subscription.
 */
package com.zalritix.dlna;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Map;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.state.StateVariableValue;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.lastchange.EventedValueString;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.TransportState;
import org.fourthline.cling.support.model.item.Item;
import org.greenrobot.eventbus.EventBus;

public class SystemService extends Service {

    private static final String TAG = SystemService.class.getSimpleName();

    /**
     * Created once per service instance and returned from every onBind, so all clients share this
     * one LocalBinder.
     */
    private Binder binder = new LocalBinder();
    /**
     * Null until the first selection; only selectDevice writes it.
     */
    Device selectedDevice;

    /**
     * The single live subscription, replaced whenever the device changes and cleared in onDestroy.
     */
    private AvTransportCallback subscription;

    public final class LocalBinder extends Binder {
        /**
         * Gives holders of the binder a reference to the service instance.
         */
        final SystemService outer = SystemService.this;

        public void selectDevice(Device device, ControlPoint controlPoint) {
            // This is a reference comparison, so selecting the same Device object again leaves the
            // existing subscription untouched.
            if (device != selectedDevice) {
                Log.d(TAG, "Change selected device.");
                selectedDevice = device;
                if (subscription != null) {
                    // The previous device's subscription is ended before the new one is created,
                    // so only one subscription stays active.
                    subscription.end();
                }
                subscription = new AvTransportCallback(selectedDevice.findService(DlnaClient.AV_TRANSPORT));
                // The control point runs the subscription, and its results arrive through the
                // callback methods below.
                controlPoint.execute(subscription);
            }
        }
    }

    private final class AvTransportCallback extends SubscriptionCallback {

        protected AvTransportCallback(org.fourthline.cling.model.meta.Service service) {
            super(service);
        }

        @Override
        protected void established(GENASubscription sub) {
        }

        @Override
        protected void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception, String defaultMsg) {
            Log.e(TAG, "AVTransportSubscriptionCallback failed.");
        }

        @Override
        protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse response) {
            Log.d(TAG, "AVTransportSubscriptionCallback ended.");
        }

        @Override
        protected void eventReceived(GENASubscription subscription) {
            @SuppressWarnings("rawtypes")
            Map values = subscription.getCurrentValues();
            // Only the LastChange variable is examined; other evented variables in the event are
            // ignored.
            if (values != null && values.containsKey("LastChange")) {
                String lastChangeValue = ((StateVariableValue) values.get("LastChange")).toString();
                Log.d(TAG, "LastChange:" + lastChangeValue);
                LastChange lastChange;
                try {
                    // A LastChange body that the AVTransport parser rejects drops the whole event
                    // without logging.
                    lastChange = new LastChange(new AVTransportLastChangeParser(), lastChangeValue);
                } catch (Exception e) {
                    return;
                }
                // Both the metadata and the transport state are read from instance 0.
                EventedValueString metaData = lastChange.getEventedValue(0, AVTransportVariable.CurrentTrackMetaData.class);
                if (metaData != null && metaData.getValue() != null) {
                    DIDLParser parser = new DIDLParser();
                    try {
                        DIDLContent content = parser.parse(metaData.getValue());
                        //判断事件是否是目标文件上的事件
                        Item item = content.getItems().get(0);
                        // Events whose first item id differs from this fixed id are discarded.
                        // When the metadata is missing or fails to parse, the event passes through
                        // unfiltered.
                        if (!"95270001".equals(item.getId())) {
                            return;
                        }
                    } catch (Exception exception) {
                        Log.e(TAG, "Parse CurrentTrackMetaData error.");
                    }
                }
                AVTransportVariable.TransportState target = lastChange.getEventedValue(0, AVTransportVariable.TransportState.class);
                if (target != null) {
                    TransportState state = target.getValue();
                    // Only PLAYING, PAUSED_PLAYBACK and STOPPED post a message; any other
                    // transport state posts nothing.
                    if (state == TransportState.PLAYING) {
                        EventBus.getDefault().post(new MessageEvent2("MSG_DLNA_ACTION_PLAYING"));
                    } else if (state == TransportState.PAUSED_PLAYBACK) {
                        EventBus.getDefault().post(new MessageEvent2("MSG_DLNA_ACTION_PAUSED_PLAYBACK"));
                    } else if (state == TransportState.STOPPED) {
                        EventBus.getDefault().post(new MessageEvent2("MSG_DLNA_ACTION_STOPED"));
                    }
                }
            }
        }

        @Override
        protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
        }
    }

    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The subscription is ended and cleared before the service is torn down, so no callback
        // runs on a destroyed service.
        if (subscription != null) {
            subscription.end();
            subscription = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
