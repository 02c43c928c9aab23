package com.zalritix.videoplus.client.videocall;

import android.content.Context;

import com.belraren.blink.BlinkEngine;
import com.belraren.blink.BlinkEngineEventHandler;
import com.belraren.blink.engine.binstack.http.BlinkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Blink engine of another phone, driven the way calllib's BlinkCallActivity drives it: init
 * with the CMP server, an event handler, a token from the token service, joinChannel(user, token,
 * channel), leaveChannel. Each peer is loaded by a class loader of its own (start), so it has its
 * own copy of the engine's singletons (BlinkEngine, BlinkContext, BinClient, the local broadcasts,
 * the WebRTC stand-in) beside the app's. What its engine reports is kept as text in events:
 * "join:true", "joined:USER", "left:USER", "leave:true", "state:DISCONNECTED", "talk:USER:TYPE".
 */
public class BlinkPeer {
    /** Classes each peer loads for itself; all others are the app's. */
    private static final String[] OWN = {"com.belraren.", "org.webrtc.",
            "android.support.v4.content.LocalBroadcastManager", BlinkPeer.class.getName()};

    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public BlinkPeer(Context context, String cmpServer) {
        BlinkEngine.init(context, cmpServer, "");
        BlinkEngine.getInstance().setBlinkEngineEventHandler(new BlinkEngineEventHandler() {
            @Override
            public void onJoinComplete(boolean isSuccess) {
                events.add("join:" + isSuccess);
            }

            @Override
            public void onLeaveComplete(boolean isSuccess) {
                events.add("leave:" + isSuccess);
            }

            @Override
            public void onNetworkSentLost(int rate) {
            }

            @Override
            public void onUserJoined(String userId, BlinkEngine.UserType userType, long talkType) {
                events.add("joined:" + userId);
            }

            @Override
            public void onUserLeft(String userId) {
                events.add("left:" + userId);
            }

            @Override
            public void updateUserTalkType(String userId, long talkType) {
                events.add("talk:" + userId + ":" + talkType);
            }

            @Override
            public void onConnectionStateChanged(BlinkEngine.ConnectionState state) {
                events.add("state:" + state);
            }

            @Override
            public void onWhiteBoardURL(String url) {
            }
        });
    }

    /** As BlinkCallActivity: on a worker thread, a token for user from the token service, then the join. */
    public void join(final String tokenUrl, final String user, final String channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = BlinkHttpClient.getInstance().doPost(tokenUrl, "uid=" + user + "&appid=YOUR_APP_ID");
                BlinkEngine.getInstance().joinChannel(user, token, channel);
            }
        }).start();
    }

    /** Joins with a token of the caller's choosing. */
    public void joinWithToken(String user, String token, String channel) {
        BlinkEngine.getInstance().joinChannel(user, token, channel);
    }

    public void leave() {
        BlinkEngine.getInstance().leaveChannel();
    }

    /** Sends an audio-only (true) or video talk type, as the call screen's video switch does. */
    public void closeLocalVideo(boolean close) {
        BlinkEngine.getInstance().closeLocalVideo(close);
    }

    // ---------------------------------------------------------------- from the test's side

    /** A handle on a peer living in its own class loader. */
    public static final class Handle {
        private final Object peer;

        private Handle(Object peer) {
            this.peer = peer;
        }

        @SuppressWarnings("unchecked")
        public List<String> events() throws Exception {
            return (List<String>) peer.getClass().getField("events").get(peer);
        }

        public void call(String method, Object... args) throws Exception {
            for (Method m : peer.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                    m.invoke(peer, args);
                    return;
                }
            }
            throw new NoSuchMethodException(method);
        }
    }

    /**
     * A new peer, in a class loader of its own under the app's. The engine sets itself up on the
     * main thread (BlinkEngine.init), which runs here before the peer is handed out, as a phone's
     * engine is set up long before its first call.
     */
    public static Handle start(Context context, String cmpServer) throws Exception {
        ClassLoader loader = new OwnLoader(BlinkPeer.class.getClassLoader());
        Object peer = loader.loadClass(BlinkPeer.class.getName()).getConstructor(Context.class, String.class)
                .newInstance(context, cmpServer);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return new Handle(peer);
    }

    private static final class OwnLoader extends ClassLoader {
        OwnLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                if (c == null && own(name)) {
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in != null) {
                            ByteArrayOutputStream buf = new ByteArrayOutputStream();
                            byte[] b = new byte[8192];
                            int n;
                            while ((n = in.read(b)) > 0) {
                                buf.write(b, 0, n);
                            }
                            c = defineClass(name, buf.toByteArray(), 0, buf.size());
                        }
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                if (c == null) {
                    return super.loadClass(name, resolve);
                }
                if (resolve) {
                    resolveClass(c);
                }
                return c;
            }
        }

        private static boolean own(String name) {
            for (String prefix : OWN) {
                if (name.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
