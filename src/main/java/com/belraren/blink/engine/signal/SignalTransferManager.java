/*
 * Runs the signaling session for one channel over a BinClient connection. joinChannel stores the
 * user, token and channel id, parses the static cmpServerUrl and connects. The join is sent from
 * onconnected, or at once if the socket is already up, and reJoinChannel repeats this with a
 * rejoin status. Incoming requests go by method to exchange handling (remote offers, answers,
 * candidates), channel notices (joins, leaves, offer requests, talk types), both reaching the app
 * through SignalEvents, and sniffer notices, whose ping results are reported back. Outgoing SDP
 * and candidates are serialized with SignalConstructor and sent on the LooperExecutor.
 */
package com.belraren.blink.engine.signal;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.binclient.brokers.ChannelBroker;
import com.belraren.blink.engine.binstack.binclient.brokers.ExchangeBroker;
import com.belraren.blink.engine.binstack.binclient.brokers.SnifferBroker;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocketHandlerThreadPool;
import com.belraren.blink.engine.binstack.binclient.socket.IBinSocketCallback;
import com.belraren.blink.engine.binstack.binclient.socket.IBinSocketReceiveHandler;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessage;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessageType;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.json.module.SnifferNotifyModule;
import com.belraren.blink.engine.binstack.json.module.User;
import com.belraren.blink.engine.binstack.json.parser.GsonParser;
import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.binstack.util.LooperExecutor;
import com.belraren.blink.engine.binstack.util.Utils;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SignalTransferManager
        implements IBinSocketCallback, IBinSocketReceiveHandler {

    private static final String TAG = "SignalTransferManager";
    /**
     * Must hold host:port before joinChannel. chooseServer splits it on ':', and joinChannel
     * throws if there is no port part or the port is not a number.
     */
    public static String cmpServerUrl = "";
    /**
     * Started in the constructor; outgoing SDP and candidate sends are posted to it.
     */
    private final LooperExecutor executor;
    public BinClient binClient;
    private String SERVER_HOST = "";
    private int SERVER_PORT = 0;
    private String localUserID;
    private String channelId;
    private String token;
    private ChannelBroker channelBroker;
    private ExchangeBroker exchangeBroker;
    private SnifferBroker snifferBroker;
    private SignalEvents signalEvents;
    /**
     * Selects the status sent with the join: 1 after reJoinChannel and 0 after joinChannel.
     */
    private boolean isReJoin = false;
    /**
     * Allows one automatic reconnect per join or rejoin; both entry points reset it.
     */
    private boolean connectRetried = false;

    public SignalTransferManager(SignalEvents events, LooperExecutor executor) {
        this.executor = executor;
        binClient = BinClient.getInstance();
        this.signalEvents = events;
        initBrokers();
        executor.requestStart();
    }

    private void initBrokers() {
        channelBroker = new ChannelBroker();
        exchangeBroker = new ExchangeBroker();
        snifferBroker = new SnifferBroker();
    }

    public String getLocalUserID() {
        return localUserID;
    }

    public void joinChannel(final String userID, final String token, final String channelID) {
        localUserID = userID;
        this.token = token;
        channelId = channelID;
        isReJoin = false;
        connectRetried = false;
        chooseServer();
        connectToServer();
    }

    /**
     * Reuses the host, port, token and channel id from the last joinChannel. cmpServerUrl is not
     * read again, so a changed address takes effect only on the next joinChannel.
     */
    public void reJoinChannel() {
        isReJoin = true;
        connectRetried = false;
        connectToServer();
    }

    private void chooseServer() {
        String[] url = cmpServerUrl.split(":");
        SERVER_HOST = url[0];
        SERVER_PORT = Integer.valueOf(url[1]);
    }

    /**
     * If the socket is already connected, the join is sent immediately. Otherwise it is sent from
     * onconnected once the connect completes, or retried through connectFailed.
     */
    private void connectToServer() {
        try {
            if (binClient == null) {
                binClient = BinClient.getInstance();
            }
            if (!binClient.isConnected()) {
                binClient.connect(SERVER_HOST, SERVER_PORT, this, this);
                FinLog.i(TAG, "first time to connect!  SERVER_HOST:" + SERVER_HOST);
            } else {
                doJoinChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doJoinChannel() {
        int status = 0;
        if (isReJoin) {
            status = 1;
        } else {
            status = 0;
        }
        channelBroker.join(token, channelId, status);
        channelBroker.setOnJoinedListener(new ChannelBroker.OnJoinedListener() {
            @Override
            public void succeed(List<User> users) {
                // Reports every other user already in the channel. For users A, the local user and
                // one with an empty id, only A reaches onUserJoined. An exception from one
                // callback is printed and the loop continues.
                for (User user : users) {
                    if (!TextUtils.isEmpty(user.userId) && !localUserID.equals(user.userId)) {
                        if (signalEvents != null) {
                            try {
                                signalEvents.onUserJoined(user.userId, user.type, user.talktype);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    FinLog.d("xxxxxx UserJoined ...  talktype : " + user.talktype);
                }
            }
        });

        FinLog.i(TAG,
                "join channel with channelId==" + channelId + "  status==" + status);
    }

    public void requestWhiteBoardURL() {
        channelBroker.getEWBURL(channelId);
    }

    public void leaveChannel() {
        // Clearing channelId means later sends and requestWhiteBoardURL use an empty id until the
        // next joinChannel.
        channelBroker.leave(channelId);
        channelId = "";
        FinLog.i(TAG, "leave channel");
    }

    public void updateTalkType() {
        channelBroker.updateTalkType();
    }


    @Override
    public void disconnected() {
        // cin socket has been disconnected
    }

    @Override
    public void onconnected() {
        FinLog.i(TAG, "cinclient connected!");
        // Runs for both the first connect and a retried connect, so the join status still follows
        // isReJoin.
        doJoinChannel();
    }

    @Override
    public void connectFailed() {
        // Reports the error, then retries the same host and port once per join. Further failures
        // are only reported.
        if (signalEvents != null) {
            signalEvents.onChannelError("connectFailed!!");
        }
        FinLog.i(TAG, "cinclient connect failed!!");
        if (!connectRetried) {
            connectRetried = true;
            connectToServer();
            FinLog.i(TAG, "Retry to connect with other cmp servers");
        }
    }

    @Override
    public void onSendBack(int result) {

    }

    @Override
    public void onRecvBack(int result) {

    }

    @Override
    public void received(final BinMessage message) {
        // Requests from the server go through the method switch. Anything else is treated as a
        // response and matched to its transaction.
        if (message.isMessageType(BinMessageType.CinRequest)) {
            requestReceived(message.toRequest());

        } else {
            responseReceived(message.toResponse());
        }
    }

    private void responseReceived(BinResponse response) {
        try {
            // Matches the response to its transaction by key, queues both on the socket thread
            // pool, then removes the key.
            if (binClient.getSocket().getManager() != null) {
                BinTransaction transaction = binClient.getSocket().getManager().get(response.getKey());
                BinSocketHandlerThreadPool.addTask(response, transaction);
                transaction.removeKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestReceived(BinRequest request) {
        try {
            // handleExchange and handleChannelNofity catch their own exceptions, so a failure
            // inside them still lets the acknowledgement go out. Only a failure before or during
            // transaction creation skips it.
            BinTransaction transaction = binClient.getSocket().getManager().create(request, null);
            int method = transaction.request().getMethod();
            // Methods other than 2, 4 and 7 are ignored but still acknowledged.
            switch (method) {
                case 2: // exchange message
                    handleExchange(transaction.request(), transaction.request().Type.getInt64());
                    break;
                case 4: // channel notify
                    handleChannelNofity(transaction.request(), transaction.request().Event.getInt64());
                    break;
                case 7: // sniffer notify
                    handleSnifferNotify(transaction.request(), transaction.request().Event.getInt64());
                    break;

                default:
                    break;
            }
            // acknowledge the request
            transaction.sendResponse((byte) -128);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleExchange(BinMessage request, long eventID) {
        try {
            // Event 3 carries a candidate, 1 an offer and 2 an answer, as the log lines show.
            // Other events are ignored, and each body is parsed with SignalParser.
            String from = request.From.getString();

            if (eventID == 3L) {
                if (signalEvents != null) {
                    // A malformed candidate body reaches onRemoteIceCandidate as null, because
                    // parseCandidateFromJson returns null on failure.
                    signalEvents.onRemoteIceCandidate(from,
                            SignalParser.parseCandidateFromJson(request.getBody().getString()));
                }
                FinLog.i(TAG, "ExchangeBroker.TYPE_CANDIDATE userID:" + from);
            } else if (eventID == 1L) {
                // A malformed body yields an offer with an empty description rather than an
                // exception.
                SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER,
                        SignalParser.parseSdpFromJson(request.getBody().getString()));
                if (signalEvents != null) {
                    signalEvents.onOfferReceived(from, offer);
                }
                FinLog.i(TAG, "ExchangeBroker.TYPE_OFFER userID:" + from);
            } else if (eventID == 2L) {
                SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER,
                        SignalParser.parseSdpFromJson(request.getBody().getString()));
                if (signalEvents != null) {
                    signalEvents.onRemoteDescription(from, answer);
                }
                FinLog.i(TAG, "ExchangeBroker.TYPE_ANSWER userID:" + from);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleChannelNofity(BinMessage request, long eventID) {
        try {
            // The user id is read from header -5 for every event, and header 10 supplies the type
            // for joins and leaves.
            String userId = request.getHeader((byte) -5).getString();
            if (eventID == 1L) {
                long type = request.getHeader((byte) 10).getInt64();
                long talkType = 1;
                if (request.containsHeader((byte) 22)) {
                    talkType = request.getHeader((byte) 22).getInt64();
                }
                if (signalEvents != null) {
                    signalEvents.onUserJoined(userId, type, talkType);
                }
                FinLog.i(TAG, "ChannelNotifyBroker.EVENT_JOINED userID:" + userId + "  Type == " + type);
            } else if (eventID == 3L) {
                if (signalEvents != null) {
                    signalEvents.onOfferRequest(userId);
                }
                FinLog.i(TAG, "ChannelNotifyBroker.EVENT_OFFER_REQUEST userID:" + userId);
            } else if (eventID == 2L) {
                long type = request.getHeader((byte) 10).getInt64();
                if (signalEvents != null) {
                    signalEvents.onUserLeft(userId, type);
                }
                FinLog.i(TAG, "ChannelNotifyBroker.EVENT_LEFT userID:" + userId);
            } else if (eventID == 4L) {
                long talktype = request.getHeader((byte) 22).getInt64();
                if (signalEvents != null) {
                    signalEvents.updateUserTalkType(userId, talktype);
                }
                FinLog.d("xxxxxx handleChannelNofity updateUserTalkType " + talktype);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSnifferNotify(final BinMessage request, long eventID) {
        // ping request: run each listed ping in the background and report the result
        if (eventID == 1L) {
            // Parsing the body and queuing the pings happen on a separate thread, so the
            // acknowledgement in requestReceived is not held up.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<SnifferNotifyModule> snifferList = GsonParser.jsonToArrayList(request.getBody().getString(),
                            SnifferNotifyModule[].class);
                    System.out.println(
                            "Ping Test message body------" + request.getBody().getString());
                    // execute() queues each task on AsyncTask's default serial executor, so the
                    // listed pings run one after another and each result is reported as it
                    // finishes.
                    for (SnifferNotifyModule snifferNotifyModule : snifferList) {
                        SnifferTask snifferTask = new SnifferTask(snifferNotifyModule);
                        snifferTask.execute();
                    }
                }
            }).start();

        }
    }

    private class SnifferTask extends AsyncTask<String, Boolean, String> {
        /**
         * One ping job from the notice: target IP, interval, count and payload size.
         */
        SnifferNotifyModule notifyModule;

        public SnifferTask(SnifferNotifyModule notifyModule) {
            super();
            this.notifyModule = notifyModule;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs Utils.ping with the job's settings and returns its result as JSON.
            String json = GsonParser.moduleTojson(Utils.ping(notifyModule.IP, notifyModule.Interval,
                    notifyModule.Count, notifyModule.PayloadSize));
            System.out.println("Ping Test Sniffer request: " + json);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after doInBackground with its JSON and sends it through the SnifferBroker,
            // tagged with the pinged IP.
            snifferBroker.report(result, notifyModule.IP);
        }
    }

    public void sendSdpSignal(final String userID, final SessionDescription sdp) {
        // Runs on the LooperExecutor, so channelId and localUserID are read when the task runs,
        // not when it is queued.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only offers and answers are sent; for Type.ANSWER the payload is
                // {"type":"answer","sdp":...}. Other types are only logged.
                if (SessionDescription.Type.OFFER.equals(sdp.type)) {
                    exchangeBroker.exchangOffer(channelId, localUserID, userID,
                            SignalConstructor.constructSdp(sdp.description, sdp.type));
                } else if (SessionDescription.Type.ANSWER.equals(sdp.type)) {
                    exchangeBroker.exchangAnswer(channelId, localUserID, userID,
                            SignalConstructor.constructSdp(sdp.description, sdp.type));
                }
                FinLog.i(TAG,
                        "sendSdpSignal:" + sdp.type + "\nto:" + userID + "\nsdp:"
                                + SignalConstructor.constructSdp(sdp.description, sdp.type));
            }
        });

    }

    public void sendLocalIceCandidate(final String userID, final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Candidates go out one at a time as JSON with label, id, type "candidate" and the
                // candidate line.
                exchangeBroker.exchangCandidate(channelId, localUserID, userID,
                        SignalConstructor.constructCandidate(candidate));
                FinLog.i(TAG, "sendLocalIceCandidate:" + candidate.sdp + "\nto:" + userID);
            }
        });
    }

    public void sendLocalIceCandidateRemovals(final String userId, final IceCandidate[] candidates) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public enum ServerMode {
        EXTERNAL, INTERNAL, TEST, ORACLE
    }

}
