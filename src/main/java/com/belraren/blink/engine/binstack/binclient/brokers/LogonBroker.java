/*
 * Sends logon, keep-alive and logoff requests over the BinClient socket and reacts to their
 * outcomes. A successful logon marks the user online, starts a 60-second keep-alive timer and
 * notifies the optional LogonEvents listener. Each keep-alive success resets the failure count,
 * while two failures in a row mark the user offline, stop the timer and disconnect both BinClient
 * instances. Logoff stops the timer at once, and both instances are disconnected when the server
 * confirms it. All three requests use method 1 and differ only in their event number.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.util.FinLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * login broker
 */
public class LogonBroker extends BaseBroker {

    /**
     * Event numbers passed to getRequest; the response handlers switch on the same values to tell
     * the three requests apart.
     */
    public static final int EVENT_LOGON = 2;
    public static final int EVENT_KEEP_ALIVE = 4;
    public static final int EVENT_LOGOFF = 5;

    private String TAG = "LogonBroker";

    private BinSocket _socket;
    public boolean isOnline = false;
    private LogonEvents logonEvents = null;
    private Timer keepAliveTimer = null;
    /**
     * Counts keep-alive failures since the last success or logon; a second consecutive failure
     * takes the user offline.
     */
    private int keepAliveFailedTimes = 0;
    private static final long KEEP_USER_ALIVE_PERIOD = 60000L;

    public void logon(String json, BinClient client) {
        logon(json, client, null);
    }

    public void logon(String json, BinClient client, LogonEvents logonEvents) {
        // Replaces any listener from an earlier logon; null means no one is told of the outcome.
        this.logonEvents = logonEvents;
        this.keepAliveFailedTimes = 0;
        FinLog.i(TAG, "LogonBroker.logon");
        _socket = client.getSocket();
        // Event 2L matches EVENT_LOGON, which onResponseOk and onRespNotOk use to route the reply.
        BinRequest request = getRequest((byte) 1, 2L);
        addHeader(request, (byte) 21, 1L);
        addBody(request, new BinBody(json));
        if (_socket != null && _socket.isConnected()) {
            _socket.getManager().create(request, this).sendRequest();
        } else {
            FinLog.e(TAG, "broker init error client == null. sendRequest: logon");
        }
    }

    public void keepAlive() {
        // Runs on the timer thread, so it fetches the singleton's socket afresh each time instead
        // of relying on the one stored by logon.
        _socket = BinClient.getInstance().getSocket();
        if (_socket != null && _socket.isConnected()) {
            BinRequest br = getRequest((byte) 1, 4L);
            _socket.getManager().create(br, this).sendRequest();
        } else {
            // Without a connected socket there is nothing to send, so the repeating task is
            // cancelled rather than failing every minute.
            exitScheduleKeepAlive();
            FinLog.e(TAG, "broker init error client == null. sendRequest: keepAlive");
        }

    }

    private void startScheduleKeepAlive() {

        // The first keep-alive fires 60 seconds after logon succeeds and then repeats every 60
        // seconds on the timer's own thread.
        try {
            if (keepAliveTimer == null) {
                keepAliveTimer = new Timer();
            }

            //Heart beat packets that check user's online status,
            //invoked be the client software every 60 seconds
            keepAliveTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    keepAlive();
                }
            }, KEEP_USER_ALIVE_PERIOD, KEEP_USER_ALIVE_PERIOD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exitScheduleKeepAlive() {
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            // A cancelled Timer cannot take new tasks, so the field is cleared and the next
            // startScheduleKeepAlive creates a fresh one.
            keepAliveTimer = null;
        }
    }

    public void logoff(BinClient client) {
        _socket = client.getSocket();
        BinRequest br = getRequest((byte) 1, 5L);
        if (_socket != null && _socket.isConnected()) {
            _socket.getManager().create(br, this).sendRequest();
        } else {
            FinLog.e(TAG, "broker init error client == null. sendRequest: logoff");
        }
        // The user is marked offline and the timer stopped even when the request could not be
        // sent, so logoff always ends local keep-alives.
        isOnline = false;
        exitScheduleKeepAlive();
    }

    @Override
    public void onResponseOk(BinTransaction transaction, BinResponse resp) {
        switch (getEvent(transaction)) {
            case EVENT_LOGON:
                isOnline = true;
                startScheduleKeepAlive();
                if (logonEvents != null) {
                    logonEvents.onSucceed();
                }
                FinLog.i(TAG, "logon succeed!!");
                break;
            case EVENT_KEEP_ALIVE:
                keepAliveFailedTimes = 0;
                FinLog.i(TAG, "keep alive!");
                break;
            case EVENT_LOGOFF:
                FinLog.i(TAG, "logout succeed!");
                // Both BinClient instances are disconnected only once the server confirms logoff.
                BinClient.getInstance().disconnect(true);
                BinClient.getInstanceNew().disconnect(true);
                break;
        }
    }

    @Override
    public void onRespNotOk(byte result, BinTransaction transaction) {
        // Only method-1 requests, the kind this broker sends, are handled; other failures are
        // ignored.
        if (transaction.request().isMethod((byte) 1)) {
            switch (getEvent(transaction)) {
                case EVENT_LOGON:
                    FinLog.e(TAG, "Logon failed!");
                    if (logonEvents != null) {
                        logonEvents.onFailed();
                    }
                    break;
                case EVENT_KEEP_ALIVE:
                    FinLog.e(TAG, "User is offline, try to logon again");
                    // Example: the first failure finds the count at 0 and only raises it to 1; a
                    // second failure before any success sees 1, so the user goes offline and both
                    // clients disconnect.
                    if (keepAliveFailedTimes > 0) {
                        isOnline = false;
                        exitScheduleKeepAlive();
                        BinClient.getInstance().disconnect(false);
                        BinClient.getInstanceNew().disconnect(false);
                    }
                    keepAliveFailedTimes++;
                    break;
            }
        }
    }

    public boolean isSocketAuthorized() {
        // False until a logon, keep-alive or logoff has fetched a socket; afterwards it reflects
        // the most recently fetched one.
        return _socket == null ? false : _socket.isAuthorized();
    }

    public interface LogonEvents {
        void onSucceed();
        void onFailed();
    }

}
