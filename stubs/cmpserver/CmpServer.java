/*
 * Stand-in of the Blink engine's CMP signalling server, written for this build because the real one
 * cannot be had. It speaks the binary TCP format of the engine's binstack (BinMessage): a method byte
 * (top bit 0 = request, 1 = response code), headers [type:1][len:1][value], bodies [0xFF][len:2 LE]
 * [value], then a 0 byte. Numbers are little-endian in as few bytes as they need.
 *
 * What it does, per channel (header 18) and member (user id, type 1 normal / 2 observer, talk type):
 * - method 3, event 4 join: the body is a token; the user is the one the token was handed to
 *   (tokens come from the token service, which passes its lookup in). The answer's body is the
 *   member list [{userId, type, talktype}]. The other members are notified (method 4, event 1, header
 *   -5 user, 10 type, 22 talk type) and the newcomer is asked to offer to each of them (event 3).
 *   A join with status (header 19) 1 is a rejoin: a member still in the channel only gets its new
 *   connection (the engine offers again by itself).
 * - method 3, event 2 leave / 3 ping / 5 talk type: leave notifies the others (event 2), a talk type
 *   change too (event 4); ping answers whether the connection is still in the channel.
 * - method 2 exchange (offer / answer / candidate, header 10): passed on to the member named in To
 *   (header 2), with From (header 1), type, channel and body as sent.
 * - a closed connection leaves every channel it was in.
 * Answers: 0x80 OK; 0x81 malformed or not served here (logon, sniffer, whiteboard), 0x83 token not
 * valid, 0x84 not a member / no such receiver, each with the reason as body.
 *
 * Start: CmpServer.start(host, port, tokens) (port 0 = a free one); the stand-in HTTP server starts
 * one with its token service (stubserver.BlinkEndpoints).
 */
package cmpserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class CmpServer implements Closeable {
    static final byte OK = (byte) 0x80;
    static final byte BAD_REQUEST = (byte) 0x81;
    static final byte FORBIDDEN = (byte) 0x83;
    static final byte NOT_FOUND = (byte) 0x84;

    static final byte FROM = 1, TO = 2, CALL_ID = 3, CSEQ = 4, TYPE = 10, EVENT = 13, CHANNEL = 18, STATUS = 19,
            TALK_TYPE = 22, USER = -5, BODY = -1;

    private final ServerSocket serverSocket;
    private final Function<String, String> userOfToken;
    /** channel id → user id → member, in join order. Guarded by this. */
    private final Map<String, Map<String, Member>> channels = new LinkedHashMap<>();
    private final List<Conn> conns = new ArrayList<>();
    private volatile boolean closed;

    private CmpServer(ServerSocket serverSocket, Function<String, String> userOfToken) {
        this.serverSocket = serverSocket;
        this.userOfToken = userOfToken;
    }

    /** Listens on host:port (0 = a free port); userOfToken gives the user a token was handed to, or null. */
    public static CmpServer start(String host, int port, Function<String, String> userOfToken) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        final CmpServer server = new CmpServer(socket, userOfToken);
        Thread accept = new Thread(server::acceptLoop, "cmpserver-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    /** "host:port", the form BlinkEngine.init takes. */
    public String getAddress() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    @Override
    public void close() {
        closed = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        List<Conn> open;
        synchronized (this) {
            open = new ArrayList<>(conns);
        }
        for (Conn c : open) {
            c.close();
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                final Conn conn = new Conn(socket);
                synchronized (this) {
                    conns.add(conn);
                }
                Thread reader = new Thread(conn::readLoop, "cmpserver-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!closed) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---------------------------------------------------------------- messages

    /** One message: method byte, headers in order (type, value), bodies. */
    static final class Msg {
        final byte method;
        final List<Object[]> headers = new ArrayList<>();
        final List<byte[]> bodies = new ArrayList<>();

        Msg(byte method) {
            this.method = method;
        }

        boolean isRequest() {
            return (method & 0x80) == 0;
        }

        byte[] header(byte type) {
            for (Object[] h : headers) {
                if ((Byte) h[0] == type) {
                    return (byte[]) h[1];
                }
            }
            return null;
        }

        String string(byte type) {
            byte[] v = header(type);
            return v == null ? null : new String(v, StandardCharsets.UTF_8);
        }

        long number(byte type, long absent) {
            byte[] v = header(type);
            if (v == null || v.length == 0) {
                return absent;
            }
            long n = 0;
            for (int i = 0; i < Math.min(v.length, 8); i++) {
                n |= ((long) (v[i] & 0xFF)) << (8 * i);
            }
            return n;
        }

        Msg add(byte type, byte[] value) {
            if (value != null) {
                headers.add(new Object[]{type, value});
            }
            return this;
        }

        Msg add(byte type, String value) {
            return add(type, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
        }

        Msg add(byte type, long value) {
            int size = value == 0 ? 1 : 8 - Long.numberOfLeadingZeros(value) / 8;
            byte[] v = new byte[size];
            for (int i = 0; i < size; i++) {
                v[i] = (byte) (value >>> (8 * i));
            }
            return add(type, v);
        }

        Msg body(String text) {
            bodies.add(text.getBytes(StandardCharsets.UTF_8));
            return this;
        }

        byte[] encode() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(method);
            for (Object[] h : headers) {
                byte[] v = (byte[]) h[1];
                out.write((Byte) h[0]);
                out.write(v.length);
                out.write(v, 0, v.length);
            }
            for (byte[] b : bodies) {
                out.write(BODY);
                out.write(b.length & 0xFF);
                out.write((b.length >> 8) & 0xFF);
                out.write(b, 0, b.length);
            }
            out.write(0);
            return out.toByteArray();
        }
    }

    /** Reads one message from the stream; null at its end. */
    static Msg read(InputStream in) throws IOException {
        int method = in.read();
        if (method < 0) {
            return null;
        }
        Msg msg = new Msg((byte) method);
        while (true) {
            int type = next(in);
            if (type == 0) {
                return msg;
            }
            int length = (byte) type == BODY ? next(in) | (next(in) << 8) : next(in);
            byte[] value = new byte[length];
            for (int off = 0; off < length; ) {
                int n = in.read(value, off, length - off);
                if (n < 0) {
                    throw new IOException("connection closed inside a message");
                }
                off += n;
            }
            if ((byte) type == BODY) {
                msg.bodies.add(value);
            } else {
                msg.headers.add(new Object[]{(byte) type, value});
            }
        }
    }

    private static int next(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("connection closed inside a message");
        }
        return b;
    }

    // ---------------------------------------------------------------- members and connections

    static final class Member {
        final String userId;
        final long type;
        long talkType;
        Conn conn;

        Member(String userId, long type, long talkType, Conn conn) {
            this.userId = userId;
            this.type = type;
            this.talkType = talkType;
            this.conn = conn;
        }
    }

    final class Conn {
        private final Socket socket;
        private final OutputStream out;
        private long cseq;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try {
                InputStream in = socket.getInputStream();
                Msg msg;
                while ((msg = read(in)) != null) {
                    // Responses are the clients' acknowledgements of this server's requests.
                    if (msg.isRequest()) {
                        handle(this, msg);
                    }
                }
            } catch (IOException e) {
                // closed by the client or by close()
            } finally {
                close();
                dropConnection(this);
            }
        }

        /** Sends a request of this server, numbered with this connection's own Csequence. */
        synchronized void request(Msg msg) {
            msg.add(CSEQ, cseq++);
            send(msg);
        }

        synchronized void send(Msg msg) {
            try {
                out.write(msg.encode());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The answer to a request: the code, the request's From, To, CallId and Csequence, then bodies. */
    private static Msg answer(Msg request, byte code) {
        Msg msg = new Msg(code);
        for (byte type : new byte[]{FROM, TO, CALL_ID, CSEQ}) {
            msg.add(type, request.header(type));
        }
        return msg;
    }

    private static Msg notice(long event, String channel, String userId) {
        return new Msg((byte) 4).add(EVENT, event).add(CHANNEL, channel).add(USER, userId);
    }

    // ---------------------------------------------------------------- requests

    private synchronized void handle(Conn conn, Msg msg) {
        String channel = msg.string(CHANNEL);
        if (msg.method == 3 && channel != null) {
            long event = msg.number(EVENT, 0);
            if (event == 4) {
                join(conn, msg, channel);
                return;
            }
            Member me = memberOf(conn, channel);
            if (me == null) {
                conn.send(answer(msg, NOT_FOUND).body("not in channel " + channel));
            } else if (event == 2) {
                remove(channel, me);
                conn.send(answer(msg, OK));
            } else if (event == 3) {
                conn.send(answer(msg, OK));
            } else if (event == 5 && msg.header(TALK_TYPE) != null) {
                me.talkType = msg.number(TALK_TYPE, 1);
                conn.send(answer(msg, OK));
                for (Member other : others(channel, me)) {
                    other.conn.request(notice(4, channel, me.userId).add(TALK_TYPE, me.talkType));
                }
            } else {
                conn.send(answer(msg, BAD_REQUEST).body("unknown channel event " + event));
            }
        } else if (msg.method == 2 && channel != null) {
            exchange(conn, msg, channel);
        } else {
            conn.send(answer(msg, BAD_REQUEST).body("not served: method " + msg.method));
        }
    }

    private void join(Conn conn, Msg msg, String channel) {
        String token = msg.bodies.isEmpty() ? "" : new String(msg.bodies.get(0), StandardCharsets.UTF_8);
        String userId = userOfToken.apply(token);
        if (userId == null) {
            conn.send(answer(msg, FORBIDDEN).body("token not valid"));
            return;
        }
        Map<String, Member> members = channels.get(channel);
        if (members == null) {
            members = new LinkedHashMap<>();
            channels.put(channel, members);
        }
        Member me = members.get(userId);
        boolean rejoin = me != null && msg.number(STATUS, 0) == 1;
        if (me != null && !rejoin) {
            // The same user joining afresh (e.g. from a new phone) replaces the old membership.
            remove(channel, me);
            members = channels.computeIfAbsent(channel, k -> new LinkedHashMap<>());
        }
        if (rejoin) {
            me.conn = conn;
        } else {
            me = new Member(userId, msg.number(TYPE, 1), msg.number(TALK_TYPE, 1), conn);
            members.put(userId, me);
        }
        StringBuilder list = new StringBuilder("[");
        for (Member m : members.values()) {
            list.append(list.length() > 1 ? "," : "").append("{\"userId\":\"").append(json(m.userId))
                    .append("\",\"type\":").append(m.type).append(",\"talktype\":").append(m.talkType).append('}');
        }
        conn.send(answer(msg, OK).body(list.append(']').toString()));
        if (rejoin) {
            return;
        }
        for (Member other : others(channel, me)) {
            other.conn.request(notice(1, channel, me.userId).add(TYPE, me.type).add(TALK_TYPE, me.talkType));
        }
        for (Member other : others(channel, me)) {
            if (me.type == 1 || other.type == 1) {
                conn.request(notice(3, channel, other.userId));
            }
        }
    }

    private void exchange(Conn conn, Msg msg, String channel) {
        String from = msg.string(FROM);
        Map<String, Member> members = channels.get(channel);
        Member sender = members == null || from == null ? null : members.get(from);
        Member receiver = members == null || msg.string(TO) == null ? null : members.get(msg.string(TO));
        if (sender == null || sender.conn != conn) {
            conn.send(answer(msg, NOT_FOUND).body(from + " is not in channel " + channel));
        } else if (receiver == null) {
            conn.send(answer(msg, NOT_FOUND).body(msg.string(TO) + " is not in channel " + channel));
        } else {
            Msg relayed = new Msg((byte) 2).add(TYPE, msg.header(TYPE)).add(CHANNEL, channel)
                    .add(FROM, from).add(TO, receiver.userId);
            relayed.bodies.addAll(msg.bodies);
            receiver.conn.request(relayed);
            conn.send(answer(msg, OK));
        }
    }

    private Member memberOf(Conn conn, String channel) {
        Map<String, Member> members = channels.get(channel);
        if (members != null) {
            for (Member m : members.values()) {
                if (m.conn == conn) {
                    return m;
                }
            }
        }
        return null;
    }

    private List<Member> others(String channel, Member me) {
        List<Member> list = new ArrayList<>();
        Map<String, Member> members = channels.get(channel);
        if (members != null) {
            for (Member m : members.values()) {
                if (m != me) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    /** Takes the member out and tells the others it left; an empty channel is dropped. */
    private void remove(String channel, Member me) {
        Map<String, Member> members = channels.get(channel);
        members.remove(me.userId);
        if (members.isEmpty()) {
            channels.remove(channel);
        }
        for (Member other : others(channel, me)) {
            other.conn.request(notice(2, channel, me.userId).add(TYPE, me.type));
        }
    }

    private synchronized void dropConnection(Conn conn) {
        conns.remove(conn);
        for (String channel : new ArrayList<>(channels.keySet())) {
            Member me = memberOf(conn, channel);
            if (me != null) {
                remove(channel, me);
            }
        }
    }

    private static String json(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
