package com.zalritix.videoplus.client.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.iflytek.util.DevicesInfo;
import com.iflytek.util.HeartBeatMessage;
import com.iflytek.util.MessageParser;
import com.iflytek.util.RetransMessage;
import com.iflytek.util.TcpSocketServer;
import com.iflytek.voicecontrolsdk.VoiceClient;
import com.zalritix.videoplus.client.AppDriver;

import garletro.link.core.connect.upnps.MultiScreenUpnpControlPoint;
import garletro.link.core.multiscreen.client.callback.MultiScreenConnectCallback;
import garletro.link.core.multiscreen.client.controller.KeyTouchController;
import garletro.link.core.multiscreen.client.controller.MultiScreenController;
import garletro.link.core.multiscreen.client.transport.RtpPacket;
import garletro.link.core.multiscreen.client.transport.RtpSocketTCP;
import garletro.link.core.multiscreen.server.module.MirrorModule;
import garletro.link.core.multiscreen.server.module.VideoModule;

import org.cybergarage.upnp.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The TV-box links no screen calls yet, each through its public calls against a box played by the
 * test on loopback: the voice remote, the UDP key remote and the screen-mirroring receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLinkTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private final Context context = RuntimeEnvironment.getApplication();

    /** The box as the UPnP search would hand it over: its description lives on 127.0.0.1. */
    private static void selectLoopbackBox() throws Exception {
        RemoteDevice box = new RemoteDevice(new RemoteDeviceIdentity(new UDN("box"), 1800,
                new URL("http://127.0.0.1:49152/description.xml"), null, LOOPBACK));
        MultiScreenUpnpControlPoint.getInstance().setCurrentDevice(new Device(box));
    }

    @Test
    public void voiceClientFindsBroadcastingBoxAndSendsItAKey() throws Exception {
        // The box: the TCP server of the same SDK, reading what arrives with the SDK's parser.
        final BlockingQueue<RetransMessage> commands = new LinkedBlockingQueue<>();
        final MessageParser parser = new MessageParser(new MessageParser.IOnCloudMessageListener() {
            @Override public void onRetransMessage(RetransMessage message) { commands.add(message); }
            @Override public void onHeartBeat(HeartBeatMessage message) { }
        });
        final boolean[] opened = new boolean[1];
        final boolean[] inPieces = new boolean[1];
        TcpSocketServer box = new TcpSocketServer(2010, TcpSocketServer.ReadMode.Binary);
        box.addListener(new TcpSocketServer.ITcpSocketServerListener() {
            @Override public void onServSocketOpened() { opened[0] = true; }
            @Override public void onServSocketOpenFailed() { }
            @Override public void onServSocketClosed() { }
            @Override public void onClientSocketConnected() { }
            @Override public void onClientSocketClosed() { }
            @Override public void onClientSocketMsg(byte[] bytes, int offset, int length, String ip) {
                if (inPieces[0] && length > 7) {
                    // TCP may hand a frame over in pieces: here its first seven bytes, then the rest.
                    parser.handleBinaryMsg(Arrays.copyOfRange(bytes, offset, offset + 7), 0, 7, ip);
                    parser.handleBinaryMsg(Arrays.copyOfRange(bytes, offset + 7, offset + length), 0, length - 7, ip);
                } else {
                    parser.handleBinaryMsg(bytes, offset, length, ip);
                }
            }
            @Override public void onClientSocketMsg(String msg) { }
        });
        box.start();
        assertTrue(AppDriver.waitFor(() -> opened[0], 5000));

        final VoiceClient voice = VoiceClient.createVoiceClient();
        voice.initVoiceSDK(context);
        final byte[] announce = "{\"ip\":\"127.0.0.1\"}".getBytes("UTF-8");
        try (final DatagramSocket udp = new DatagramSocket()) {
            assertTrue(AppDriver.waitFor(() -> {
                udp.send(new DatagramPacket(announce, announce.length, LOOPBACK, 2103));
                return !voice.getFindDevices().isEmpty();
            }, 5000));
        }
        DevicesInfo found = voice.getFindDevices().get(0);
        assertEquals("127.0.0.1", found.getIp());

        voice.initConnect(found.getIp(), box.getTcpPort());
        assertTrue(AppDriver.waitFor(voice::isConnected, 5000));
        voice.sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP);
        RetransMessage command = commands.poll(5, TimeUnit.SECONDS);
        assertNotNull(command);
        assertEquals("{\"type\":1,\"content\":\"{\\\"keycode\\\":24}\"}", command.getMsgAsString());
        inPieces[0] = true;
        voice.sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN);
        command = commands.poll(5, TimeUnit.SECONDS);
        assertNotNull(command);
        assertEquals("{\"type\":1,\"content\":\"{\\\"keycode\\\":25}\"}", command.getMsgAsString());
        voice.disconnect();
        voice.releaseSDK();
    }

    @Test
    public void keyVolumeAndChannelPacketsReachTheBoxOverUdp() throws Exception {
        selectLoopbackBox();
        try (DatagramSocket box = new DatagramSocket(8734, LOOPBACK)) {
            box.setSoTimeout(5000);
            KeyTouchController keys = KeyTouchController.getInstance();
            keys.sendKeyEventsByUDP(KeyEvent.KEYCODE_DPAD_UP);
            assertPacket(box, 20050, ByteBuffer.allocate(4).putInt(KeyEvent.KEYCODE_DPAD_UP).array());
            keys.setVolumeInfo(7);
            assertPacket(box, 20030, ByteBuffer.allocate(4).putInt(7).array());
            keys.swithChannelByUDP("CCTV-5");
            assertPacket(box, 20052, "CCTV-5".getBytes("UTF-8"));
        }
    }

    private static void assertPacket(DatagramSocket box, int type, byte[] payload) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
        box.receive(packet);
        ByteBuffer data = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
        assertEquals(type, data.getInt());
        assertEquals(payload.length, data.getInt());
        byte[] body = new byte[data.remaining()];
        data.get(body);
        assertArrayEquals(payload, body);
    }

    // H.264 320x240 baseline parameter sets, a P slice sent whole and an IDR slice sent as FU-A.
    private static final byte[] SPS = {0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xDA, 0x05, 0x07, (byte) 0xE4};
    private static final byte[] PPS = {0x68, (byte) 0xCE, 0x3C, (byte) 0x80};
    private static final byte[] SLICE = {0x41, (byte) 0x9A, 0x21, 0x6C};
    private static final byte[] FU_START = {0x7C, (byte) 0x85, (byte) 0x88, (byte) 0x84};
    private static final byte[] FU_END = {0x7C, 0x45, 0x21, 0x7F};

    @Test
    public void mirroringReceiverDecodesTheBoxRtpStream() throws Exception {
        final List<byte[]> samples = new CopyOnWriteArrayList<>();
        final MediaFormat[] configured = new MediaFormat[1];
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override public void process(ByteBuffer in, ByteBuffer out) {
                        byte[] sample = new byte[in.remaining()];
                        in.get(sample);
                        samples.add(sample);
                    }
                    @Override public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        configured[0] = format;
                    }
                }));
        selectLoopbackBox();
        final Point[] screen = new Point[1];
        try (ServerSocket control = new ServerSocket(8734, 1, LOOPBACK)) {
            MultiScreenController controller = MultiScreenController.getInstance(context);
            controller.register(new MultiScreenConnectCallback() {
                @Override public void initConnectFailed(String reason) { }
                @Override public void initConnectSuccess() { }
                @Override public void startConnect() { }
                @Override public void startMultiScreenFailed(String reason) { }
                @Override public void startMultiScreenSuccess(Point point, int currentVolume, int maxVolume) { screen[0] = point; }
                @Override public void stopMultiScreenFailed(String reason) { }
                @Override public void stopMultiScreenSuccess() { }
                @Override public void startAudioSendSuccess() { }
                @Override public void startAudioSendFailed() { }
                @Override public void stopAudioSendSuccess() { }
                @Override public void stopAudioSendFailed() { }
                @Override public void videoStatus(VideoModule vm) { }
            });
            controller.setSurfaceHolder(new SurfaceView(context).getHolder());
            controller.startMultiScreen();

            // The box takes the control link, reads the mirror request and answers with its screen.
            Socket link = control.accept();
            link.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(link.getInputStream());
            DataOutputStream out = new DataOutputStream(link.getOutputStream());
            assertEquals(20000, in.readInt());
            byte[] request = new byte[in.readInt()];
            in.readFully(request);
            MirrorModule mirror = new Gson().fromJson(new String(request, "UTF-8"), MirrorModule.class);
            assertEquals(52345, mirror.mVideoPort);
            assertEquals(MultiScreenController.TCP_MODE, mirror.mVideoSocketMode);
            byte[] answer = "{\"mScreenWidth\":1280,\"mScreenHeight\":720,\"mCurrentVolume\":5,\"mMaxVolume\":15}".getBytes("UTF-8");
            out.writeInt(20001);
            out.writeInt(answer.length);
            out.write(answer);
            out.flush();
            assertTrue(AppDriver.waitFor(() -> screen[0] != null, 5000));
            assertEquals(new Point(1280, 720), screen[0]);

            // The box streams its screen to the address and port it was given, one frame each 20 ms.
            RtpSocketTCP video = new RtpSocketTCP(InetAddress.getByName(mirror.mIp), mirror.mVideoPort);
            int seq = 1;
            sendRtp(video, seq++, SPS, true);
            sendRtp(video, seq++, PPS, true);
            final byte[] whole = concat(new byte[]{0, 0, 0, 1}, SLICE);
            final byte[] joined = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x7F};
            long end = System.currentTimeMillis() + 10000;
            while (!(contains(samples, whole) && contains(samples, joined)) && System.currentTimeMillis() < end) {
                sendRtp(video, seq++, SLICE, true);
                sendRtp(video, seq++, FU_START, false);
                sendRtp(video, seq++, FU_END, true);
                Thread.sleep(20);
            }
            assertTrue(contains(samples, whole));
            assertTrue(contains(samples, joined));
            assertEquals(320, configured[0].getInteger(MediaFormat.KEY_WIDTH));
            assertEquals(240, configured[0].getInteger(MediaFormat.KEY_HEIGHT));

            controller.stopMultiScreen();
            assertEquals(20010, in.readInt());
            controller.release();
            video.close();
        } finally {
            ShadowMediaCodec.clearCodecs();
        }
    }

    private static void sendRtp(RtpSocketTCP socket, int seq, byte[] nal, boolean marker) throws Exception {
        RtpPacket packet = new RtpPacket(new byte[12 + nal.length], 12 + nal.length);
        System.arraycopy(nal, 0, packet.getBuffer(), 12, nal.length);
        packet.setPayloadType(96);
        packet.setSequenceNumber(seq);
        packet.setMarker(marker);
        socket.send(packet);
    }

    private static boolean contains(List<byte[]> samples, byte[] sample) {
        for (byte[] s : samples) {
            if (Arrays.equals(s, sample)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
