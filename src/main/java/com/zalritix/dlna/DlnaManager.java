/*
 * Starts DLNA casting by binding two Android services, whose binders the connection callbacks
 * store in the DlnaClient singleton. It then searches the LAN for media renderers. When the UPnP
 * service connects, a background task searches at once and posts either the found renderers or an
 * empty result on EventBus, as a MessageEvent2 of type MSG_DLNA_SEARCH. PlaybackController sends
 * AVTransport and RenderingControl actions to the device that the renderer service has selected,
 * and reports back through DlnaCallback. All state is static: start must succeed on Wi-Fi before a
 * search or playback does anything, and stop tears it down.
 */
package com.zalritix.dlna;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.net.URL;
import java.util.Collection;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.greenrobot.eventbus.EventBus;

/**
 * 投屏功能的实现管理类
 */
public abstract class DlnaManager {

    /**
     * The Context used for every bind, unbind and stopService call. It is taken from a start call
     * that passes the Wi-Fi check while not started, and stop clears it.
     */
    private static Context appContext;
    /**
     * True from a successful start until stop; it keeps start from binding the services a second
     * time.
     */
    private static boolean started;
    private static Intent searchServiceIntent;
    private static Intent upnpServiceIntent;
    /**
     * The one search task kept at a time. It is package-visible so the connection callback and
     * SearchDevicesTask can cancel it. Both places that start a search cancel the previous task
     * before replacing it.
     */
    static AsyncTask searchTask;

    /**
     * These connection instances are created once, in the static block, so unbindService in stop
     * receives the same objects that bindService got in start.
     */
    private static ServiceConnection systemServiceConnection;
    private static ServiceConnection upnpServiceConnection;

    static {
        started = false;
        searchTask = null;
        searchServiceIntent = null;
        upnpServiceIntent = null;
        systemServiceConnection = new ServiceConnection() {

            @Override
            public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
                // The cast requires SystemService to hand out a LocalBinder; any other binder
                // throws ClassCastException.
                SystemService.LocalBinder b1 = (SystemService.LocalBinder)ibinder;
                DlnaClient.getInstance().rendererService = b1;
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentname) {
                DlnaClient.getInstance().rendererService = null;
            }
        };
        upnpServiceConnection = new ServiceConnection() {

            @Override
            public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
                // The binder is used directly as the AndroidUpnpService. It is stored before the
                // search starts because SearchDevicesTask reads client.upnpService on its
                // background thread.
                AndroidUpnpService androidupnpservice = (AndroidUpnpService) ibinder;
                DlnaClient.getInstance().upnpService = androidupnpservice;
                if (DlnaManager.searchTask != null)
                {
                    DlnaManager.searchTask.cancel(true);
                    DlnaManager.searchTask = null;
                }
                // The byte argument only selects the package-private constructor and is otherwise
                // unused.
                DlnaManager.searchTask = (new SearchDevicesTask((byte) 0)).execute(new Void[0]);
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentname) {
                // Shuts down the router, registry and configuration before dropping the reference,
                // so searchDevices returns early until the service connects again.
                if (DlnaClient.getInstance().upnpService != null) {
                    DlnaClient.getInstance().upnpService.get().shutdown();
                    DlnaClient.getInstance().upnpService.getRegistry().shutdown();
                    DlnaClient.getInstance().upnpService.getConfiguration().shutdown();
                    DlnaClient.getInstance().upnpService = null;
                }
            }
        };
    }

    /**
     * 启动DLNA相关的Service
     */
    public static void start(Context context) {
        Log.d("mahc", "DlnaService start()");
        // A null context returns without touching any state.
        if (context == null)
            return;
        // ContextHolder is filled before the Wi-Fi check, and always with the application context,
        // so it is initialized even when start returns early off Wi-Fi.
        if (!((ContextHolder.isInitialized())))
            ContextHolder.context = (context.getApplicationContext());
        // Off Wi-Fi nothing is bound and started stays false, so a later call made on Wi-Fi can
        // still start.
        if (NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI)
            return;
        if (!started)
            appContext = context;
        // context is known to be non-null here, so the branch turns only on started.
        // BIND_AUTO_CREATE creates each service if it is not running. Both binds complete
        // asynchronously, and the search begins later, in
        // upnpServiceConnection.onServiceConnected.
        if (context != null && !started) {
            searchServiceIntent = new Intent(appContext, SystemService.class);
            appContext.bindService(searchServiceIntent, systemServiceConnection,
                    Context.BIND_AUTO_CREATE);
            upnpServiceIntent = new Intent(appContext, MyAndroidUpnpServiceImpl.class);
            appContext.bindService(upnpServiceIntent, upnpServiceConnection,
                    Context.BIND_AUTO_CREATE);
            started = true;
            Boolean.valueOf(true);
        } else {
            Boolean.valueOf(false);
        }
    }

    public static void stop() {
        Log.d("mahc", "DlnaService stop()");
        // When not started, only the trailing cleanup runs: any search task is cancelled and the
        // static fields are cleared.
        if (started) {
            if (!started) {
                Boolean.valueOf(false);
            } else {
                if (upnpServiceIntent != null) {
                    appContext.stopService(upnpServiceIntent);
                    upnpServiceIntent = null;
                }
                if (searchServiceIntent != null) {
                    appContext.stopService(searchServiceIntent);
                    searchServiceIntent = null;
                }
                // Unbinding does not invoke onServiceDisconnected, so both DlnaClient handles are
                // cleared explicitly below; otherwise getDevice would keep returning the old
                // device.
                appContext.unbindService(upnpServiceConnection);
                appContext.unbindService(systemServiceConnection);

                // Same shutdown order as the disconnect callback: router, registry, then
                // configuration, and only then is the reference dropped.
                if (DlnaClient.getInstance().upnpService != null) {
                    DlnaClient.getInstance().upnpService.get().shutdown();
                    DlnaClient.getInstance().upnpService.getRegistry().shutdown();
                    DlnaClient.getInstance().upnpService.getConfiguration().shutdown();
                    DlnaClient.getInstance().upnpService = null;
                }
                if (DlnaClient.getInstance().rendererService != null) {
                    DlnaClient.getInstance().rendererService = null;
                }

                Boolean.valueOf(true);
            }
            started = false;
        }

        // The search task is cancelled even when start had never succeeded.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        appContext = null;
        searchServiceIntent = null;
        upnpServiceIntent = null;
    }

    /**
     * 搜索局域网内可用的DLNA投屏设备
     */
    public static void searchDevices() {
        // Does nothing until the UPnP service has connected, or once stop or a disconnect has
        // cleared it.
        if (DlnaClient.getInstance().upnpService == null) {
            return;
        }
        // The Wi-Fi check applies only when ContextHolder already holds a context; without one the
        // search goes ahead. Off Wi-Fi, a running task is left alone.
        if (ContextHolder.isInitialized() && NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI) {
            return;
        }
        // The old task is cancelled but not awaited; from here on only the new task is referenced.
        if (searchTask != null)
        {
            searchTask.cancel(true);
        }
        searchTask = ( new SearchDevicesTask((byte) 0)).execute(new Void[0]);
    }

    /**
     * 获取指定DLNA设备的URL。
     *
     * @return 返回DLNA设备的URL，如果为null说明当前无DLNA设备
     */
    public static URL getDeviceUrl() {
        Device device = DlnaClient.getInstance().getDevice();
        if (device == null)
            return null;
        else
            return ((RemoteDeviceIdentity) device.getIdentity()).getDescriptorURL();
    }

    /**
     * 异步搜索局域网内可用的DLNA投屏设备。
     */
    private static final class SearchDevicesTask extends AsyncTask
    {
        /**
         * Runs on the background thread. Each pass sends a search through the control point, then
         * reads the MediaRenderer devices the registry already holds; replies arrive
         * asynchronously, so an early pass can find none. attempt is tested before it is
         * incremented. With no devices, passes run at attempt 0, 1 and 2, and after the third
         * empty pass (2 > 1) the empty-result event is posted. That makes three searches and two
         * 3-second sleeps, about 6 seconds in all. The first non-empty result ends the loop.
         */
        private Void searchDevices()
        {
            DlnaClient client = DlnaClient.getInstance();
            int attempt = 0;
            do
            {
                Log.d("mahc", "Search devices");
                client.upnpService.getControlPoint().search();
                Collection<Device> devices = client.upnpService.getRegistry().getDevices(client.deviceType);
                if (devices != null && devices.size() > 0)
                {
                    // publishProgress hands the collection to onProgressUpdate on the UI thread;
                    // the loop stops here, so devices that answer later are not reported by this
                    // task.
                    publishProgress(new Collection[] {devices});
                    break;
                }
                // 已取消或重试次数用完时，通知搜索结束
                if (isCancelled() || attempt > 1)
                {
                    // This constructor leaves payload null, which lets subscribers tell an empty
                    // search from a device list.
                    EventBus.getDefault().post(new MessageEvent2("MSG_DLNA_SEARCH", (byte) 0));
                    break;
                }
                try
                {
                    // cancel(true) interrupts this sleep; the loop then breaks without posting the
                    // empty-result event, so a cancelled search reports nothing.
                    Thread.sleep(3000L);
                }
                catch (InterruptedException e)
                {
                    Log.e("mahc", "Interrupt update thread!");
                    break;
                }
                ++attempt;
            }
            while (true);

            return null;
        }

        @Override
        protected final void onProgressUpdate(Object[] objects) {
            // Runs on the UI thread with the single collection passed to publishProgress. A task
            // cancelled in the meantime posts nothing. Otherwise the current
            // DlnaManager.searchTask is cancelled before the collection is posted as the payload.
            Collection[] collections = (Collection[])objects;
            if (!isCancelled()) {
                Collection collection = collections[0];
                if (collection.size() > 0) {
                    if (DlnaManager.searchTask != null)
                        DlnaManager.searchTask.cancel(true);
                    EventBus.getDefault().post(
                            new MessageEvent2("MSG_DLNA_SEARCH", collection));
                }
                Log.d("mahc", "Device list update.");
            }
        }

        private SearchDevicesTask() {
        }

        SearchDevicesTask(byte flag) {
            this();
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return searchDevices();
        }
    }

    /**
     * 播放控制器相关的方法，比如播放、停止、快进、音量等。
     */
    public static final class PlaybackController {

    /**
     * Sends Play to the selected device's AVTransport service. With no selected device, or a
     * device without that service, it returns silently and callback is never called. callback may
     * be null. getControlPoint needs the UPnP service to be connected. execute returns at once and
     * the result arrives later.
     */
    public static void play(final DlnaCallback callback) {
        Device device = DlnaClient.getInstance().getDevice();
        if (device == null)
            return;
        final Service transportService = device.findService(DlnaClient.AV_TRANSPORT);
        if (transportService != null) {
            final ControlPoint controlPoint = DlnaClient.getInstance().getControlPoint();
            Play action = new Play(transportService) {

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response,
                        String defaultMsg) {
                    Log.e("mahc", "Play failed");
                    if (callback != null)
                        callback.onFailure(defaultMsg);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    Log.d("mahc", "Play success");
                    if (callback != null)
                        callback.onSuccess("success");
                }

            };
            controlPoint.execute(action);
        }
    }

    /**
     * position goes unchanged to Seek as the target, and the two-argument Seek uses relative-time
     * mode. callback must not be null, because success calls it unchecked; a failure is only
     * logged.
     */
    public static void seek2(String position, final DlnaCallback callback) {
        Log.d("mahc", "seek() end");
        Device device = DlnaClient.getInstance().getDevice();
        if (device != null) {
            Service service = device.findService(DlnaClient.AV_TRANSPORT);
            if (service != null) {
                ControlPoint controlpoint = DlnaClient.getInstance().getControlPoint();
                controlpoint.execute(new Seek(service, position) {

                    @Override
                    public void success(ActionInvocation invocation) {
                        Log.d("mahc", "Seek success.");
                        callback.onSuccess("success");
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse response,
                            String defaultMsg) {
                        Log.e("mahc", "Seek failed");
                    }
                });
            }
            Log.d("mahc", "seek() end");
        }
    }

    /**
     * Sends Stop to the AVTransport service. As with play, nothing is sent without a selected
     * device or that service, and callback may be null.
     */
    public static void stop3(final DlnaCallback callback) {
        Log.d("mahc", "stop() start");

        Device device = DlnaClient.getInstance().getDevice();
        if (device != null) {
            Service avTransportService = device.findService(DlnaClient.AV_TRANSPORT);
            if (avTransportService != null) {
                ControlPoint controlPoint = DlnaClient.getInstance().getControlPoint();
                controlPoint.execute(new Stop(avTransportService) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        if (callback != null)
                            callback.onSuccess("success");
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse response,
                            String defaultMsg) {
                        Log.e("mahc", "stop failed");
                        if (callback != null)
                            callback.onFailure(defaultMsg);
                    }
                });
            }
            Log.d("mahc", "stop() end");
        }
    }

    /**
     * Requests the renderer's current position and passes the parsed PositionInfo to onSuccess.
     * callback must not be null, because both paths call it unchecked. With no device or service
     * there is no call at all.
     */
    public static void getPositionInfo2(final DlnaCallback<PositionInfo> callback) {
        Log.d("mahc", "getPositionInfo() start");
        Device device = DlnaClient.getInstance().getDevice();

        if (device != null) {
            Service avTransportService = device.findService(DlnaClient.AV_TRANSPORT);
            if (avTransportService != null) {
                ControlPoint controlPoint = DlnaClient.getInstance().getControlPoint();
                controlPoint.execute(new GetPositionInfo(avTransportService) {
                    @Override
                    public void received(ActionInvocation invocation, PositionInfo positionInfo) {
                        Log.d("mahc", "positionInfo = " + positionInfo);
                        callback.onSuccess(positionInfo);
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation,
                            String defaultMsg) {
                        Log.e("mahc", "GetPositionInfo failed");
                        callback.onFailure(defaultMsg);
                    }
                });
            }
            Log.d("mahc", "getPositionInfo() end");
        }
    }

        /**
         * A Stop action that, once it completes either way, sets uri with its DIDL metadata on
         * transportService through controlPoint. It reports only the outcome of that second action
         * to callback, which may be null. The service Stop runs on is the constructor's first
         * argument and may differ from transportService. The instance must itself be executed on a
         * control point to start the chain.
         */
        public static final class StopThenSetUriCallback extends Stop
        {

            final ControlPoint controlPoint;
            final Service transportService;
            final String uri;
            final String metadata;
            final DlnaCallback callback;
            public StopThenSetUriCallback(Service service, ControlPoint controlPoint, Service transportService, String uri, String metadata, DlnaCallback callback)
            {
                super(service);
                this.controlPoint = controlPoint;
                this.transportService = transportService;
                this.uri = uri;
                this.metadata = metadata;
                this.callback = callback;
            }

            @Override
            public final void success(ActionInvocation invocation)
            {
                final Service transportService = this.transportService;
                final String uri = this.uri;
                final String metadata = this.metadata;
                final DlnaCallback callback = this.callback;
                // After Stop succeeds, a failed URI set is logged and reported to the callback.
                controlPoint.execute(new SetAVTransportURI(transportService, uri, metadata) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        try {
                            // Success is reported only after a one-second sleep on the thread
                            // running this callback; an interrupt ends the wait early and success
                            // is still reported.
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onSuccess("success");
                        }
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse response,
                            String defaultMsg) {
                        Log.e("mahc", "playNewItem SetAVTransportURI failed error=" + defaultMsg);
                        if (callback != null) {
                            callback.onFailure(defaultMsg);
                        }
                    }
                });
            }

            @Override
            public final void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
            {
                final Service transportService = this.transportService;
                final String uri = this.uri;
                final String metadata = this.metadata;
                final DlnaCallback callback = this.callback;
                // A failed Stop still leads to setting the URI, and here success is reported
                // without the one-second delay used after a successful Stop.
                controlPoint.execute(new SetAVTransportURI(transportService, uri, metadata)
                        {

                            @Override
                            public void success(ActionInvocation invocation)
                            {
                                if(callback != null)
                                {
                                    callback.onSuccess("success");
                                }
                            }

                            @Override
                            public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
                            {
                                Log.e("mahc", "playNewItem SetAVTransportURI failed error=" + defaultMsg);
                                if(callback != null)
                                {
                                    callback.onFailure(defaultMsg);
                                }

                            }
                        }
                );
            }
        }

        /**
         * Sets the renderer volume to value through RenderingControl. callback must not be null,
         * because success calls it unchecked; a failure is only logged.
         */
        public static final class SetVolumeCallback extends SetVolume
        {

            final DlnaCallback callback;
            public SetVolumeCallback(Service service, long value, DlnaCallback callback)
            {
                super(service, value);
                this.callback = callback;
            }

            @Override
            public final void success(ActionInvocation invocation)
            {
                final DlnaCallback bbValue = callback;
                Log.d("mahc", "SetVolume success.");
                bbValue.onSuccess("success");
            }

            @Override
            public final void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
            {
                Log.e("mahc", "SetVolume failure.");
            }
        }

        /**
         * Pauses playback; callback may be null, and it hears both success and failure.
         */
        public static final class PauseCallback extends Pause
        {

            final DlnaCallback callback;

            public PauseCallback(Service service, DlnaCallback callback)
            {
                super(service);
                this.callback = callback;
            }

            @Override
            public void success(ActionInvocation invocation)
            {
                final DlnaCallback xxValue = callback;
                if (xxValue != null)
                {
                    xxValue.onSuccess("success");
                }
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
            {
                Log.e("mahc", "pause failed");
                final DlnaCallback xxValue = callback;
                if (xxValue != null)
                {
                    xxValue.onFailure(defaultMsg);
                }
            }
        }

        /**
         * Reads the renderer volume and passes it to onSuccess as an Integer. callback must not be
         * null; a failure is only logged.
         */
        public static final class GetVolumeCallback extends GetVolume
        {
            final DlnaCallback callback;

            public GetVolumeCallback(Service service, DlnaCallback callback)
            {
                super(service);
                this.callback = callback;
            }

            @Override
            public final void received(ActionInvocation invocation, int volume)
            {
                final DlnaCallback bbValue = callback;
                bbValue.onSuccess(Integer.valueOf(volume));
            }

            @Override
            public final void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg)
            {
                Log.e("mahc", "GetVolume failed");
            }
        }
    }

}
