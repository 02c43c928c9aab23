package renderer;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.avtransport.AVTransportErrorCode;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.lastchange.LastChangeAwareServiceManager;
import org.jupnp.support.lastchange.LastChangeParser;
import org.jupnp.support.model.Channel;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.model.TransportStatus;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;
import org.jupnp.support.renderingcontrol.RenderingControlException;
import org.jupnp.support.renderingcontrol.lastchange.ChannelVolume;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlVariable;

/**
 * A UPnP MediaRenderer (a TV, for tests and tries) made with jUPnP: AVTransport and
 * RenderingControl on instance 0. It keeps the URI, transport state, position and volume it is
 * told and answers them back; its changes go to subscribers as LastChange events. It plays
 * nothing: the position is the one it was last told (Seek) or set to (setPosition, as a TV's
 * playback moves it).
 *
 * The stack is jUPnP with the transport of the Cling stand-in (AndroidUpnpServiceConfiguration).
 * It binds where that configuration's network address factory says: after useLoopback() (or
 * -Dorg.jupnp.network.useInterfaces=lo) only on 127.0.0.1, so everything stays on this machine.
 *
 * Try it (jUPnP takes android-all's android.os.Build for Android, so leave that jar out):
 *     java -cp target/classes:$(tr : '\n' < target/cp.txt | grep -v android-all | paste -sd:) \
 *         renderer.MediaRenderer "Living room TV"
 * It prints what it is told; the phone finds it on 127.0.0.1 when it runs with useLoopback().
 */
public class MediaRenderer {

    private final UpnpService upnpService;
    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor();
    private final String friendlyName;
    private LastChangeAwareServiceManager<Transport> transportManager;
    private LastChangeAwareServiceManager<Rendering> renderingManager;

    private volatile String uri = "";
    private volatile String metadata = "";
    private volatile TransportState state = TransportState.NO_MEDIA_PRESENT;
    private volatile long positionMs;
    private volatile int volume;
    private volatile boolean mute;
    /** Printed as each action arrives (for tries); null in tests. */
    private volatile java.io.PrintStream log;

    /** Makes the UPnP stacks of this JVM use only the loopback interface (127.0.0.1). */
    public static void useLoopback() {
        try {
            String lo = NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1")).getName();
            System.setProperty("org.jupnp.network.useInterfaces", lo);
        } catch (Exception e) {
            throw new IllegalStateException("No loopback interface", e);
        }
    }

    /** Starts a renderer with this name and volume (0..100); it announces itself at once. */
    public static MediaRenderer start(String friendlyName, int volume) {
        return new MediaRenderer(friendlyName, volume);
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("org.jupnp.network.useInterfaces") == null) {
            useLoopback();
        }
        MediaRenderer renderer = start(args.length > 0 ? args[0] : "Test renderer", 30);
        renderer.log = System.out;
        System.out.println("Renderer '" + renderer.friendlyName + "' running; Ctrl-C stops it.");
        Runtime.getRuntime().addShutdownHook(new Thread(renderer::shutdown));
        Thread.currentThread().join();
    }

    private MediaRenderer(String friendlyName, int volume) {
        this.friendlyName = friendlyName;
        this.volume = volume;
        upnpService = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration());
        upnpService.startup();
        try {
            upnpService.getRegistry().addDevice(createDevice());
        } catch (Exception e) {
            upnpService.shutdown();
            throw new IllegalStateException(e);
        }
        // LastChange is moderated (one event per 200 ms at most): changes are gathered and sent
        // every 300 ms, as renderers do.
        events.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                transportManager.fireLastChange();
                renderingManager.fireLastChange();
            }
        }, 300, 300, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    private LocalDevice createDevice() throws Exception {
        final LastChangeParser transportParser = new AVTransportLastChangeParser() {
            @Override
            protected javax.xml.transform.Source[] getSchemaSources() {
                return null; // jUPnP's jar has no schema files to validate against
            }
        };
        final LastChangeParser renderingParser = new RenderingControlLastChangeParser() {
            @Override
            protected javax.xml.transform.Source[] getSchemaSources() {
                return null;
            }
        };
        AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();
        LocalService<Transport> transport = binder.read(Transport.class);
        transportManager = new LastChangeAwareServiceManager<Transport>(transport, transportParser) {
            @Override
            protected Transport createServiceInstance() {
                return new Transport(new LastChange(transportParser));
            }
        };
        transport.setManager(transportManager);
        LocalService<Rendering> rendering = binder.read(Rendering.class);
        renderingManager = new LastChangeAwareServiceManager<Rendering>(rendering, renderingParser) {
            @Override
            protected Rendering createServiceInstance() {
                return new Rendering(new LastChange(renderingParser));
            }
        };
        rendering.setManager(renderingManager);
        return new LocalDevice(new DeviceIdentity(new UDN(java.util.UUID.nameUUIDFromBytes(("MediaRenderer " + friendlyName).getBytes("UTF-8")))),
                new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(friendlyName, new ManufacturerDetails("stubs"), new ModelDetails("MediaRenderer")),
                new LocalService[]{transport, rendering});
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** The media URI last set (SetAVTransportURI); "" before any. */
    public String getUri() {
        return uri;
    }

    /** The DIDL-Lite metadata that came with the URI. */
    public String getMetadata() {
        return metadata;
    }

    public TransportState getState() {
        return state;
    }

    public long getPositionMs() {
        return positionMs;
    }

    /** Moves the playback position, as the TV's own playback does. */
    public void setPosition(long ms) {
        positionMs = ms;
    }

    public int getVolume() {
        return volume;
    }

    /** Says goodbye on the network and stops the stack. */
    public void shutdown() {
        events.shutdownNow();
        upnpService.shutdown();
    }

    private void told(String what) {
        java.io.PrintStream out = log;
        if (out != null) {
            out.println(friendlyName + ": " + what);
        }
    }

    static String formatTime(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** H+:MM:SS[.F+] (the UPnP time form) in milliseconds. */
    static long parseTime(String time) throws AVTransportException {
        String[] parts = time == null ? new String[0] : time.trim().split(":");
        if (parts.length != 3) {
            throw new AVTransportException(AVTransportErrorCode.ILLEGAL_SEEK_TARGET, time);
        }
        try {
            long h = Long.parseLong(parts[0]);
            long m = Long.parseLong(parts[1]);
            double s = Double.parseDouble(parts[2]);
            if (h < 0 || m < 0 || m > 59 || s < 0 || s >= 60) {
                throw new AVTransportException(AVTransportErrorCode.ILLEGAL_SEEK_TARGET, time);
            }
            return (h * 3600 + m * 60) * 1000 + Math.round(s * 1000);
        } catch (NumberFormatException e) {
            throw new AVTransportException(AVTransportErrorCode.ILLEGAL_SEEK_TARGET, time);
        }
    }

    /** The AVTransport service: keeps the URI, state and position in the renderer. */
    public class Transport extends AbstractAVTransportService {

        Transport(LastChange lastChange) {
            super(lastChange);
        }

        private void changed() {
            getLastChange().setEventedValue(0,
                    new AVTransportVariable.TransportState(state),
                    new AVTransportVariable.AVTransportURI(java.net.URI.create(uri)),
                    new AVTransportVariable.CurrentTrackURI(java.net.URI.create(uri)),
                    new AVTransportVariable.CurrentTrackMetaData(metadata),
                    new AVTransportVariable.RelativeTimePosition(formatTime(positionMs)));
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{new UnsignedIntegerFourBytes(0)};
        }

        @Override
        public synchronized void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String currentURI, String currentURIMetaData) throws AVTransportException {
            if (currentURI == null || currentURI.trim().isEmpty()) {
                throw new AVTransportException(AVTransportErrorCode.RESOURCE_NOT_FOUND, "No URI");
            }
            told("SetAVTransportURI " + currentURI);
            uri = currentURI;
            metadata = currentURIMetaData == null ? "" : currentURIMetaData;
            positionMs = 0;
            state = TransportState.STOPPED;
            changed();
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes instanceId, String nextURI, String nextURIMetaData) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public MediaInfo getMediaInfo(UnsignedIntegerFourBytes instanceId) {
            return new MediaInfo(uri, metadata, new UnsignedIntegerFourBytes(uri.isEmpty() ? 0 : 1), "00:00:00", StorageMedium.NETWORK);
        }

        @Override
        public TransportInfo getTransportInfo(UnsignedIntegerFourBytes instanceId) {
            return new TransportInfo(state, TransportStatus.OK, "1");
        }

        @Override
        public PositionInfo getPositionInfo(UnsignedIntegerFourBytes instanceId) {
            String time = formatTime(positionMs);
            return new PositionInfo(uri.isEmpty() ? 0 : 1, "00:00:00", metadata, uri, time, time, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes instanceId) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes instanceId) {
            return new TransportSettings();
        }

        @Override
        public synchronized void stop(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            told("Stop");
            if (state != TransportState.NO_MEDIA_PRESENT) {
                state = TransportState.STOPPED;
                positionMs = 0;
                changed();
            }
        }

        @Override
        public synchronized void play(UnsignedIntegerFourBytes instanceId, String speed) throws AVTransportException {
            told("Play");
            if (state == TransportState.NO_MEDIA_PRESENT) {
                throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE, "No media");
            }
            state = TransportState.PLAYING;
            changed();
        }

        @Override
        public synchronized void pause(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            told("Pause");
            if (state != TransportState.PLAYING) {
                throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE, "Not playing");
            }
            state = TransportState.PAUSED_PLAYBACK;
            changed();
        }

        @Override
        public void record(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public synchronized void seek(UnsignedIntegerFourBytes instanceId, String unit, String target) throws AVTransportException {
            told("Seek " + unit + " " + target);
            if (!"REL_TIME".equals(unit) && !"ABS_TIME".equals(unit)) {
                throw new AVTransportException(AVTransportErrorCode.SEEKMODE_NOT_SUPPORTED, unit);
            }
            if (state == TransportState.NO_MEDIA_PRESENT) {
                throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE, "No media");
            }
            positionMs = parseTime(target);
            changed();
        }

        @Override
        public void next(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void previous(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes instanceId, String newPlayMode) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.PLAYMODE_NOT_SUPPORTED);
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes instanceId, String newRecordQualityMode) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.RECORDQUALITYMODE_NOT_SUPPORTED);
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes instanceId) {
            switch (state) {
                case PLAYING:
                    return new TransportAction[]{TransportAction.Stop, TransportAction.Pause, TransportAction.Seek};
                case PAUSED_PLAYBACK:
                case STOPPED:
                    return new TransportAction[]{TransportAction.Play, TransportAction.Stop, TransportAction.Seek};
                default:
                    return new TransportAction[0];
            }
        }
    }

    /** The RenderingControl service: keeps the Master volume in the renderer. */
    public class Rendering extends AbstractAudioRenderingControl {

        Rendering(LastChange lastChange) {
            super(lastChange);
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{new UnsignedIntegerFourBytes(0)};
        }

        @Override
        protected Channel[] getCurrentChannels() {
            return new Channel[]{Channel.Master};
        }

        @Override
        public boolean getMute(UnsignedIntegerFourBytes instanceId, String channelName) throws RenderingControlException {
            getChannel(channelName);
            return mute;
        }

        @Override
        public synchronized void setMute(UnsignedIntegerFourBytes instanceId, String channelName, boolean desiredMute) throws RenderingControlException {
            getChannel(channelName);
            told("SetMute " + desiredMute);
            mute = desiredMute;
        }

        @Override
        public UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes instanceId, String channelName) throws RenderingControlException {
            getChannel(channelName);
            return new UnsignedIntegerTwoBytes(volume);
        }

        @Override
        public synchronized void setVolume(UnsignedIntegerFourBytes instanceId, String channelName, UnsignedIntegerTwoBytes desiredVolume) throws RenderingControlException {
            getChannel(channelName);
            long v = desiredVolume.getValue();
            told("SetVolume " + v);
            if (v > 100) {
                throw new RenderingControlException(ErrorCode.ARGUMENT_VALUE_OUT_OF_RANGE, "Volume over 100");
            }
            volume = (int) v;
            getLastChange().setEventedValue(0, new RenderingControlVariable.Volume(new ChannelVolume(Channel.Master, volume)));
        }
    }
}
