/*
 * Stand-in for the getui push SDK's com.igexin.sdk.PushManager (GTSDK, not served by Maven
 * Central). Its cloud is the stand-in server's /getui/ host, under the base URL the app's boot
 * address setting ("shijia_sp" PRE_BIMS_BOOT_ADDR, ".../bims/") names; until that is set it waits.
 * initialize starts the push connection: it takes a client id from getui/clientid, then polls
 * getui/poll (every 300 ms) for the payloads sent to that id. Each event goes, as the real SDK's does, to the
 * service given to registerPushIntentService, started on the main thread with
 * DemoIntentService.ACTION_CLIENT_ID (extra "clientid") or ACTION_MESSAGE_DATA (extra "payload").
 * A later initialize replaces the connection; a client id the server no longer knows is replaced.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String ACTION_CLIENT_ID = "com.getui.demo.CLIENT_ID";
    private static final String ACTION_MESSAGE_DATA = "com.getui.demo.MESSAGE_DATA";

    /** The client id of the running connection; null until the server has handed one out. */
    public static volatile String clientId;

    private volatile Class<? extends Service> intentService;
    /** Bumped by each initialize; a connection whose number is no longer current ends. */
    private volatile int session;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public void registerPushIntentService(Context context, Class<? extends Service> service) {
        intentService = service;
    }

    public void initialize(Context context) {
        final Context app = context.getApplicationContext();
        final int mine;
        synchronized (this) {
            mine = ++session;
            clientId = null;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connect(app, mine);
            }
        }, "getui-standin");
        thread.setDaemon(true);
        thread.start();
    }

    private void connect(Context context, int mine) {
        String cid = null;
        while (mine == session) {
            try {
                String base = serverUrl(context);
                if (base == null) {
                    Thread.sleep(200);
                    continue;
                }
                if (cid == null) {
                    JSONObject o = new JSONObject(get(base + "clientid"));
                    cid = o.getString("clientId");
                    if (mine != session) {
                        return;
                    }
                    clientId = cid;
                    deliver(context, ACTION_CLIENT_ID, "clientid", cid);
                }
                JSONObject o = new JSONObject(get(base + "poll?clientId=" + URLEncoder.encode(cid, "UTF-8")));
                if (!"0".equals(o.optString("code"))) {
                    // unknown here (e.g. another server): take a new id
                    cid = null;
                    continue;
                }
                JSONArray payloads = o.getJSONArray("payloads");
                for (int i = 0; i < payloads.length() && mine == session; i++) {
                    deliver(context, ACTION_MESSAGE_DATA, "payload", payloads.getString(i));
                }
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // server down or unreachable: try again shortly
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e2) {
                    return;
                }
            }
        }
    }

    /** The getui host of the stand-in server, from the app's boot address; null while unset. */
    private static String serverUrl(Context context) {
        String boot = context.getSharedPreferences("shijia_sp", Context.MODE_PRIVATE).getString("PRE_BIMS_BOOT_ADDR", null);
        if (boot == null || !boot.endsWith("/bims/")) {
            return null;
        }
        return boot.substring(0, boot.length() - "bims/".length()) + "getui/";
    }

    private void deliver(final Context context, String action, String extra, String value) {
        final Class<? extends Service> service = intentService;
        if (service == null) {
            return;
        }
        final Intent intent = new Intent(context, service).setAction(action).putExtra(extra, value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startService(intent);
            }
        });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while (in != null && (n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            return new String(buf.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
