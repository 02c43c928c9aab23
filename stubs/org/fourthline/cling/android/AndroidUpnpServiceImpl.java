/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import java.util.Collections;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;

/**
 * Android service that runs jUPnP's UpnpServiceImpl while it exists. It holds a Wi-Fi multicast
 * lock so that SSDP multicast reaches the stack, and binding it gives an AndroidUpnpService.
 */
public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected UpnpServiceConfiguration configuration;
    protected ControlPoint controlPoint;
    protected Binder binder = new Binder();
    private WifiManager.MulticastLock multicastLock;

    @Override
    public void onCreate() {
        super.onCreate();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock(getClass().getSimpleName());
        multicastLock.setReferenceCounted(false);
        multicastLock.acquire();
        configuration = createConfiguration();
        upnpService = new ClingUpnpService(configuration);
        controlPoint = new ControlPoint(upnpService.getControlPoint());
    }

    protected UpnpServiceConfiguration createConfiguration() {
        return new AndroidUpnpServiceConfiguration();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        multicastLock.release();
        super.onDestroy();
    }

    /**
     * jUPnP's UpnpServiceImpl, started as Cling's was: without jUPnP's search at startup (the
     * bound component searches when it wants to). Its restart scheduler stops with it.
     */
    private static final class ClingUpnpService extends UpnpServiceImpl {

        ClingUpnpService(UpnpServiceConfiguration configuration) {
            super(configuration);
            activate(Collections.<String, Object>singletonMap("initialSearchEnabled", Boolean.FALSE));
        }

        @Override
        protected void shutdown(boolean separateThread) {
            super.shutdown(separateThread);
            scheduledExecutorService.shutdownNow();
        }
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {

        @Override
        public UpnpService get() {
            return upnpService;
        }

        @Override
        public UpnpServiceConfiguration getConfiguration() {
            return configuration;
        }

        @Override
        public Registry getRegistry() {
            return new Registry(upnpService.getRegistry());
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
