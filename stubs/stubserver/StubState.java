package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the stand-in server: booted devices, users, XMPP accounts and messages. Kept in memory and,
 * when a state file is given, written to it after every change and read back at start.
 */
public final class StubState {

    /** A device that called the BIMS boot; its zalritixId is handed out by the server. */
    public static final class Device {
        public String zalritixId;
        public String imei;
        public String mac;
        public String version;
        public String channelId;
        public long firstBoot;
        public long lastBoot;
        public int boots;
    }

    /** A user of the user centre; anonymous users are keyed by the device id they logged in with. */
    public static final class User {
        public long uid;
        public String deviceId;
        public String deviceType;
        public String domain;
        public String sk;
        public String defUid;
        public boolean isAnony;
        public String phoneNo;
        public String nickName;
        public String faceImg;
        public String jid;
        public String xmppCode;
        public long created;
    }

    /** An XMPP account handed out by MC getJid; "registered" is set once the XMPP hook created it. */
    public static final class XmppAccount {
        public long uid;
        public String user;
        public String domain;
        public String jid;
        public String password;
        public long created;
        public boolean registered;
    }

    /** A message of the message centre, counted by message/msgCnt while unread. */
    public static final class Message {
        public String msgId;
        public long uid;
        public String title;
        public String content;
        public boolean read;
        public long time;
    }

    /** The persisted part. */
    static final class Data {
        long nextUid = 10000001L;
        long nextDevice = 1L;
        long nextMsg = 1L;
        Map<String, Device> devices = new LinkedHashMap<>();
        Map<String, User> users = new LinkedHashMap<>();
        List<XmppAccount> xmppAccounts = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final File file;
    private Data data = new Data();

    public StubState(File file) {
        this.file = file;
        if (file != null && file.isFile()) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                Data loaded = GSON.fromJson(reader, Data.class);
                if (loaded != null) {
                    data = loaded;
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read state file " + file, e);
            }
        }
    }

    public File getFile() {
        return file;
    }

    private void save() {
        if (file == null) {
            return;
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (Writer writer = new OutputStreamWriter(Files.newOutputStream(tmp.toPath()), StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write state file " + file, e);
        }
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /**
     * Finds the device by its zalritixId, else by its IMEI, else registers a new one; records the boot.
     */
    public synchronized Device boot(String zalritixId, String imei, String mac, String version, String channelId) {
        Device device = null;
        if (zalritixId != null && !zalritixId.isEmpty()) {
            device = data.devices.get(zalritixId);
        }
        if (device == null && imei != null && !imei.isEmpty()) {
            for (Device d : data.devices.values()) {
                if (imei.equals(d.imei)) {
                    device = d;
                    break;
                }
            }
        }
        long now = System.currentTimeMillis();
        if (device == null) {
            device = new Device();
            device.zalritixId = String.format("ZX%010d", data.nextDevice++);
            device.imei = imei;
            device.firstBoot = now;
            data.devices.put(device.zalritixId, device);
        }
        device.mac = mac;
        device.version = version;
        device.channelId = channelId;
        device.lastBoot = now;
        device.boots++;
        save();
        return device;
    }

    /** Returns the anonymous user of the device, creating it on the first login. */
    public synchronized User anonymousLogin(String deviceId, String deviceType, String domain) {
        for (User u : data.users.values()) {
            if (u.isAnony && deviceId.equals(u.deviceId)) {
                return u;
            }
        }
        User user = new User();
        user.uid = data.nextUid++;
        user.deviceId = deviceId;
        user.deviceType = deviceType;
        user.domain = domain;
        user.sk = randomHex(16);
        user.defUid = String.valueOf(user.uid);
        user.isAnony = true;
        user.created = System.currentTimeMillis();
        data.users.put(String.valueOf(user.uid), user);
        save();
        return user;
    }

    public synchronized User findUser(String uid) {
        return uid == null ? null : data.users.get(uid.trim());
    }

    /** Changes the given profile fields (null = unchanged) of a user; false if the user is unknown. */
    public synchronized boolean updateUser(String uid, String nickName, String faceImg, String phoneNo, String jid) {
        User user = findUser(uid);
        if (user == null) {
            return false;
        }
        if (nickName != null) {
            user.nickName = nickName;
        }
        if (faceImg != null) {
            user.faceImg = faceImg;
        }
        if (phoneNo != null && !phoneNo.isEmpty()) {
            user.phoneNo = phoneNo;
        }
        if (jid != null && !jid.isEmpty()) {
            user.jid = jid;
        }
        save();
        return true;
    }

    /**
     * Returns the XMPP account of the user, creating one ("p" + uid on the domain, random password) on the
     * first call; the jid and password are also stored on the user. Null if the user is unknown.
     */
    public synchronized XmppAccount xmppAccount(String uid, String domain, boolean[] created) {
        User user = findUser(uid);
        if (user == null) {
            return null;
        }
        for (XmppAccount a : data.xmppAccounts) {
            if (a.uid == user.uid) {
                return a;
            }
        }
        XmppAccount account = new XmppAccount();
        account.uid = user.uid;
        account.user = "p" + user.uid;
        account.domain = domain;
        account.jid = account.user + "@" + domain;
        account.password = randomHex(8);
        account.created = System.currentTimeMillis();
        data.xmppAccounts.add(account);
        user.jid = account.jid;
        user.xmppCode = account.password;
        save();
        if (created != null) {
            created[0] = true;
        }
        return account;
    }

    public synchronized void markRegistered(XmppAccount account) {
        account.registered = true;
        save();
    }

    public synchronized List<XmppAccount> getXmppAccounts() {
        return new ArrayList<>(data.xmppAccounts);
    }

    public synchronized Message addMessage(long uid, String title, String content) {
        Message m = new Message();
        m.msgId = String.valueOf(data.nextMsg++);
        m.uid = uid;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        data.messages.add(m);
        save();
        return m;
    }

    public synchronized int unreadCount(String uid) {
        int n = 0;
        for (Message m : data.messages) {
            if (!m.read && String.valueOf(m.uid).equals(uid)) {
                n++;
            }
        }
        return n;
    }

    /** Marks the user's message read; false if no such message. */
    public synchronized boolean markRead(String uid, String msgId) {
        for (Message m : data.messages) {
            if (String.valueOf(m.uid).equals(uid) && m.msgId.equals(msgId)) {
                m.read = true;
                save();
                return true;
            }
        }
        return false;
    }

    public synchronized int userCount() {
        return data.users.size();
    }

    public synchronized int deviceCount() {
        return data.devices.size();
    }
}
