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
        /** What opening it does (text, share, invite, mediaShare ...), its JSON data and its poster. */
        public String actionType;
        public String actionData;
        public String posterUrl;
    }

    /** One side of a friendship: the remark uid gives friendUid, and whether friendUid may see uid's history (authorType 0) or not (1). */
    public static final class Friend {
        public long uid;
        public long friendUid;
        public String remark;
        public int authorType;
        public long created;
    }

    /**
     * A contact of a user's uploaded address book; invited is when an SMS invitation was sent to it (0: never),
     * awarded when the contact took the invite award of that invitation (0: not yet).
     */
    public static final class Contact {
        public String phoneNo;
        public String name;
        public long invited;
        public long awarded;
    }

    /** Watch-list state of a user: the interest classes picked and the series taken off the personal list. */
    public static final class Personal {
        public List<String> interests = new ArrayList<>();
        public List<String> deleted = new ArrayList<>();
    }

    /** A watch-history or favourite entry of a user, in the app's HistoryBean.DataBean fields. */
    public static final class Watch {
        public String objectId;
        public String objectName;
        public String lastProgramId;
        public String lastProgramName;
        public String businessType;
        public String playType;
        public String deviceType;
        public int expired;
        public int seconds;
        public int seriesNumber;
        public int startWatchTime;
        public int endWatchTime;
        public long startTime;
        public long endTime;
        public long dateline;
        public String bannerImg;
        public String verticalImg;
        public String templateId;
    }

    /** A paid order of a user: the product bought, for the series contentId. */
    public static final class PaidOrder {
        public String productId;
        public String contentId;
        public long time;
    }

    /**
     * An order of the order host: made unpaid; only a test's call (setOrderPaid) pays it. A phone-bill
     * payment gives it a carrier link id with the SMS code last sent; an H5 payment a session id.
     */
    public static final class Order {
        public String sequenceId;
        public long uid;
        public String productId;
        public String contentId;
        public String businessType;
        public String merchantCode;
        public boolean paid;
        public long time;
        public String linkId;
        public String smsCode;
        public String sessionId;
    }

    /** A coupon of a user (given by a test's call); state UNUSE or USED, expireDate yyyyMMdd. */
    public static final class Ticket {
        public String ticketName;
        public String source;
        public String state;
        public String expireDate;
        public String action;
        public String actionUrl;
    }

    /** The persisted part. */
    static final class Data {
        long nextUid = Long.getLong("stubserver.firstUid", 10000001L);
        long nextDevice = 1L;
        long nextMsg = 1L;
        Map<String, Device> devices = new LinkedHashMap<>();
        Map<String, User> users = new LinkedHashMap<>();
        List<XmppAccount> xmppAccounts = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        Map<String, Personal> personal = new LinkedHashMap<>();
        /** Last SMS code sent to each phone number and not used yet. */
        Map<String, String> smsCodes = new LinkedHashMap<>();
        /** The coupon-exchange page each user holds a coupon for (by uid). */
        Map<String, String> couponUrls = new LinkedHashMap<>();
        /** Watch history and favourites of each user (by uid), and the orders each user paid. */
        Map<String, List<Watch>> history = new LinkedHashMap<>();
        Map<String, List<Watch>> favourites = new LinkedHashMap<>();
        Map<String, List<PaidOrder>> paidOrders = new LinkedHashMap<>();
        long nextOrder = 1L;
        List<Order> orders = new ArrayList<>();
        Map<String, List<Ticket>> tickets = new LinkedHashMap<>();
        List<Friend> friends = new ArrayList<>();
        Map<String, List<Contact>> addressBooks = new LinkedHashMap<>();
        /** Family TVs: relations, ticked TVs and device reports (MultiScreenEndpoints). */
        MultiScreenEndpoints.Data multiScreen = new MultiScreenEndpoints.Data();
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

    /** Adds the classes to the user's interests (each once); false if the user is unknown. */
    public synchronized boolean addInterests(String uid, List<String> classes) {
        User user = findUser(uid);
        if (user == null) {
            return false;
        }
        List<String> interests = personalOf(user).interests;
        for (String c : classes) {
            if (!interests.contains(c)) {
                interests.add(c);
            }
        }
        save();
        return true;
    }

    /** Takes the series off the user's personal list; false if the user is unknown. */
    public synchronized boolean deletePersonal(String uid, String programSeriesId) {
        User user = findUser(uid);
        if (user == null) {
            return false;
        }
        List<String> deleted = personalOf(user).deleted;
        if (!deleted.contains(programSeriesId)) {
            deleted.add(programSeriesId);
        }
        save();
        return true;
    }

    /** A copy of the user's watch-list state; null if the user is unknown. */
    public synchronized Personal personal(String uid) {
        User user = findUser(uid);
        if (user == null) {
            return null;
        }
        Personal p = personalOf(user);
        Personal copy = new Personal();
        copy.interests.addAll(p.interests);
        copy.deleted.addAll(p.deleted);
        return copy;
    }

    private Personal personalOf(User user) {
        Personal p = data.personal.get(String.valueOf(user.uid));
        if (p == null) {
            p = new Personal();
            data.personal.put(String.valueOf(user.uid), p);
        }
        return p;
    }

    public synchronized List<String> userIds() {
        return new ArrayList<>(data.users.keySet());
    }

    /** Makes a new 6-digit SMS code for the phone (replacing an unused one) and keeps it. */
    public synchronized String newSmsCode(String phoneNo) {
        String code = String.format("%06d", random.nextInt(1000000));
        data.smsCodes.put(phoneNo, code);
        save();
        return code;
    }

    /** The code last sent to the phone and not used yet, or null (as a test reads the SMS). */
    public synchronized String smsCode(String phoneNo) {
        return data.smsCodes.get(phoneNo);
    }

    /** True if the code is the one sent to the phone; a right code is used up. */
    public synchronized boolean useSmsCode(String phoneNo, String code) {
        String sent = data.smsCodes.get(phoneNo);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        data.smsCodes.remove(phoneNo);
        save();
        return true;
    }

    /** Gives the user a coupon, exchanged on the page at url (only a caller such as a test does). */
    public synchronized void giveCoupon(long uid, String url) {
        data.couponUrls.put(String.valueOf(uid), url);
        save();
    }

    /** The page where the user exchanges a coupon held, or null. */
    public synchronized String couponUrl(String uid) {
        return data.couponUrls.get(uid);
    }

    /** Returns the (not anonymous) user of the phone number, creating it on the first login. */
    public synchronized User phoneLogin(String phoneNo) {
        for (User u : data.users.values()) {
            if (!u.isAnony && phoneNo.equals(u.phoneNo)) {
                return u;
            }
        }
        User user = new User();
        user.uid = data.nextUid++;
        user.phoneNo = phoneNo;
        user.sk = randomHex(16);
        user.defUid = String.valueOf(user.uid);
        user.created = System.currentTimeMillis();
        data.users.put(String.valueOf(user.uid), user);
        save();
        return user;
    }

    private static <T> List<T> listOf(Map<String, List<T>> byUser, String uid) {
        List<T> list = byUser.get(uid.trim());
        if (list == null) {
            list = new ArrayList<>();
            byUser.put(uid.trim(), list);
        }
        return list;
    }

    /** A copy of the user's watch history (or favourites), latest first. */
    public synchronized List<Watch> watches(boolean favourites, String uid) {
        List<Watch> out = new ArrayList<>(listOf(favourites ? data.favourites : data.history, uid));
        java.util.Collections.sort(out, (a, b) -> Long.compare(b.dateline, a.dateline));
        return out;
    }

    /** Stores the entry in the user's history (or favourites), in place of the one of the same objectId and businessType. */
    public synchronized void saveWatch(boolean favourites, String uid, Watch watch) {
        List<Watch> list = listOf(favourites ? data.favourites : data.history, uid);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).objectId.equals(watch.objectId) && list.get(i).businessType.equals(watch.businessType)) {
                list.remove(i);
                break;
            }
        }
        list.add(watch);
        save();
    }

    /** Removes the user's entries of the objectIds (of businessType, when not empty); all of them when all. Returns how many. */
    public synchronized int removeWatches(boolean favourites, String uid, java.util.Set<String> objectIds, String businessType, boolean all) {
        int removed = 0;
        for (java.util.Iterator<Watch> it = listOf(favourites ? data.favourites : data.history, uid).iterator(); it.hasNext(); ) {
            Watch w = it.next();
            if (all || objectIds.contains(w.objectId) && (businessType.isEmpty() || businessType.equals(w.businessType))) {
                it.remove();
                removed++;
            }
        }
        save();
        return removed;
    }

    /** Records that the user paid for the product, for the series contentId (no stand-in calls this: a test may). */
    public synchronized void addPaidOrder(long uid, String productId, String contentId) {
        PaidOrder order = new PaidOrder();
        order.productId = productId;
        order.contentId = contentId;
        order.time = System.currentTimeMillis();
        listOf(data.paidOrders, String.valueOf(uid)).add(order);
        save();
    }

    public synchronized List<PaidOrder> paidOrders(String uid) {
        return new ArrayList<>(listOf(data.paidOrders, uid));
    }

    /** Ends what the user paid for, as a refund does: the paid orders count no more (no stand-in calls this: a test may). */
    public synchronized void refundPaidOrders(long uid) {
        data.paidOrders.remove(String.valueOf(uid));
        save();
    }

    /** Adds a message for the user, unread, as the message centre lists it. */
    public synchronized Message addMessage(long uid, String actionType, String actionData, String title, String desc, String posterUrl) {
        Message m = new Message();
        m.msgId = String.valueOf(data.nextMsg++);
        m.uid = uid;
        m.actionType = actionType;
        m.actionData = actionData;
        m.title = title;
        m.content = desc;
        m.posterUrl = posterUrl;
        m.time = System.currentTimeMillis();
        data.messages.add(m);
        save();
        return m;
    }

    /** The user's messages, latest first. */
    public synchronized List<Message> messages(String uid) {
        List<Message> out = new ArrayList<>();
        for (int i = data.messages.size() - 1; i >= 0; i--) {
            if (String.valueOf(data.messages.get(i).uid).equals(uid)) {
                out.add(data.messages.get(i));
            }
        }
        return out;
    }

    /** Deletes the user's message msgId, or all of them for "all"; returns how many. */
    public synchronized int deleteMessages(String uid, String msgId) {
        int removed = 0;
        for (java.util.Iterator<Message> it = data.messages.iterator(); it.hasNext(); ) {
            Message m = it.next();
            if (String.valueOf(m.uid).equals(uid) && ("all".equals(msgId) || m.msgId.equals(msgId))) {
                it.remove();
                removed++;
            }
        }
        save();
        return removed;
    }

    /** The registered (not anonymous) user of the phone number, or null. */
    public synchronized User findUserByPhone(String phoneNo) {
        for (User u : data.users.values()) {
            if (!u.isAnony && phoneNo != null && phoneNo.equals(u.phoneNo)) {
                return u;
            }
        }
        return null;
    }

    /** The friendships uid keeps, oldest first. */
    public synchronized List<Friend> friendsOf(String uid) {
        List<Friend> out = new ArrayList<>();
        for (Friend f : data.friends) {
            if (String.valueOf(f.uid).equals(uid)) {
                out.add(f);
            }
        }
        return out;
    }

    /** uid's side of the friendship with friendUid, or null when they are not friends. */
    public synchronized Friend friendship(String uid, String friendUid) {
        for (Friend f : data.friends) {
            if (String.valueOf(f.uid).equals(uid) && String.valueOf(f.friendUid).equals(friendUid)) {
                return f;
            }
        }
        return null;
    }

    /** Makes the two users friends (both sides, history open); uid's side gets the remark. False if they already are. */
    public synchronized boolean addFriend(long uid, long friendUid, String remark) {
        if (friendship(String.valueOf(uid), String.valueOf(friendUid)) != null) {
            return false;
        }
        Friend mine = new Friend();
        mine.uid = uid;
        mine.friendUid = friendUid;
        mine.remark = remark;
        mine.created = System.currentTimeMillis();
        data.friends.add(mine);
        if (friendship(String.valueOf(friendUid), String.valueOf(uid)) == null) {
            Friend theirs = new Friend();
            theirs.uid = friendUid;
            theirs.friendUid = uid;
            theirs.created = mine.created;
            data.friends.add(theirs);
        }
        save();
        return true;
    }

    /** Ends the friendship on both sides; false if they were not friends. */
    public synchronized boolean removeFriend(String uid, String friendUid) {
        boolean removed = false;
        for (java.util.Iterator<Friend> it = data.friends.iterator(); it.hasNext(); ) {
            Friend f = it.next();
            String a = String.valueOf(f.uid);
            String b = String.valueOf(f.friendUid);
            if (a.equals(uid) && b.equals(friendUid) || a.equals(friendUid) && b.equals(uid)) {
                it.remove();
                removed = true;
            }
        }
        save();
        return removed;
    }

    /** Changes uid's remark for friendUid and/or its authorType (null = unchanged); false when they are not friends. */
    public synchronized boolean updateFriend(String uid, String friendUid, String remark, Integer authorType) {
        Friend f = friendship(uid, friendUid);
        if (f == null) {
            return false;
        }
        if (remark != null) {
            f.remark = remark;
        }
        if (authorType != null) {
            f.authorType = authorType;
        }
        save();
        return true;
    }

    /** Replaces the user's address book. */
    public synchronized void saveAddressBook(String uid, List<Contact> contacts) {
        data.addressBooks.put(uid, new ArrayList<>(contacts));
        save();
    }

    public synchronized List<Contact> addressBook(String uid) {
        List<Contact> book = data.addressBooks.get(uid);
        return book == null ? new ArrayList<Contact>() : new ArrayList<>(book);
    }

    /** Records an SMS invitation from uid to the phone number, adding it to uid's address book if missing. */
    public synchronized void invite(String uid, String phoneNo) {
        List<Contact> book = data.addressBooks.get(uid);
        if (book == null) {
            book = new ArrayList<>();
            data.addressBooks.put(uid, book);
        }
        Contact contact = null;
        for (Contact c : book) {
            if (c.phoneNo.equals(phoneNo)) {
                contact = c;
            }
        }
        if (contact == null) {
            contact = new Contact();
            contact.phoneNo = phoneNo;
            book.add(contact);
        }
        contact.invited = System.currentTimeMillis();
        save();
    }

    /** Whether the phone number took the invite award of an invitation. */
    public synchronized boolean inviteAwarded(String phoneNo) {
        for (List<Contact> book : data.addressBooks.values()) {
            for (Contact c : book) {
                if (c.phoneNo.equals(phoneNo) && c.awarded > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Takes the invite award of the invitation uid sent to the phone number; false when none was sent or it was taken. */
    public synchronized boolean takeInviteAward(String uid, String phoneNo) {
        for (Contact c : listOf(data.addressBooks, uid)) {
            if (c.phoneNo.equals(phoneNo) && c.invited > 0 && c.awarded == 0) {
                c.awarded = System.currentTimeMillis();
                save();
                return true;
            }
        }
        return false;
    }

    /** Runs the work on the family-TV part of the state under the state's lock; saves when it changes. */
    public synchronized <T> T multiScreen(boolean changes, java.util.function.Function<MultiScreenEndpoints.Data, T> work) {
        if (data.multiScreen == null) {
            data.multiScreen = new MultiScreenEndpoints.Data();
        }
        T result = work.apply(data.multiScreen);
        if (changes) {
            save();
        }
        return result;
    }

    public synchronized int userCount() {
        return data.users.size();
    }

    public synchronized int deviceCount() {
        return data.devices.size();
    }

    /** Makes an unpaid order of the user for the product (for the series contentId, may be empty). */
    public synchronized Order createOrder(long uid, String productId, String contentId, String businessType, String merchantCode) {
        Order order = new Order();
        order.sequenceId = String.format("%014d", data.nextOrder++);
        order.uid = uid;
        order.productId = productId;
        order.contentId = contentId;
        order.businessType = businessType;
        order.merchantCode = merchantCode;
        order.time = System.currentTimeMillis();
        data.orders.add(order);
        save();
        return order;
    }

    /** The order of the sequence id, or null. */
    public synchronized Order findOrder(String sequenceId) {
        for (Order o : data.orders) {
            if (o.sequenceId.equals(sequenceId)) {
                return o;
            }
        }
        return null;
    }

    /** The user's orders, latest first. */
    public synchronized List<Order> orders(String uid) {
        List<Order> out = new ArrayList<>();
        for (Order o : data.orders) {
            if (String.valueOf(o.uid).equals(uid.trim())) {
                out.add(0, o);
            }
        }
        return out;
    }

    /** Removes the user's orders of the sequence ids from the list (a paid one stays paid for); returns how many. */
    public synchronized int deleteOrders(String uid, java.util.Set<String> sequenceIds) {
        int removed = 0;
        for (java.util.Iterator<Order> it = data.orders.iterator(); it.hasNext(); ) {
            Order o = it.next();
            if (String.valueOf(o.uid).equals(uid.trim()) && sequenceIds.contains(o.sequenceId)) {
                it.remove();
                removed++;
            }
        }
        save();
        return removed;
    }

    /**
     * Marks the order paid, as the payment provider would report it, and records it as a paid order
     * for the entitlement check. No stand-in calls this: only a test does.
     */
    public synchronized boolean setOrderPaid(String sequenceId) {
        Order order = findOrder(sequenceId);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        addPaidOrder(order.uid, order.productId, order.contentId == null ? "" : order.contentId);
        return true;
    }

    /** Opens a phone-bill payment of the order: a new link id and a new 6-digit SMS code ("sent" to the phone). */
    public synchronized Order phonePayLink(String sequenceId) {
        Order order = findOrder(sequenceId);
        if (order == null) {
            return null;
        }
        order.linkId = randomHex(8);
        order.smsCode = String.format("%06d", random.nextInt(1000000));
        save();
        return order;
    }

    /** The order of the phone-bill link id, or null. */
    public synchronized Order orderOfLink(String linkId) {
        for (Order o : data.orders) {
            if (linkId.equals(o.linkId)) {
                return o;
            }
        }
        return null;
    }

    /** Sends a new SMS code for the link; false when the link is unknown. */
    public synchronized boolean resendPaySmsCode(String linkId) {
        Order order = orderOfLink(linkId);
        if (order == null) {
            return false;
        }
        order.smsCode = String.format("%06d", random.nextInt(1000000));
        save();
        return true;
    }

    /** The SMS code last sent for the phone-bill link, or null (as a test reads the SMS). */
    public synchronized String paySmsCode(String linkId) {
        Order order = orderOfLink(linkId);
        return order == null ? null : order.smsCode;
    }

    /** Opens an H5 cashier session of the order; its id, or null when the order is unknown. */
    public synchronized String paySession(String sequenceId) {
        Order order = findOrder(sequenceId);
        if (order == null) {
            return null;
        }
        order.sessionId = randomHex(16);
        save();
        return order.sessionId;
    }

    /** The order of the cashier session id, or null. */
    public synchronized Order orderOfSession(String sessionId) {
        for (Order o : data.orders) {
            if (sessionId.equals(o.sessionId)) {
                return o;
            }
        }
        return null;
    }

    /** Gives the user a coupon (only a caller such as a test does). */
    public synchronized void giveTicket(long uid, Ticket ticket) {
        listOf(data.tickets, String.valueOf(uid)).add(ticket);
        save();
    }

    /** A copy of the user's coupons, in the order given. */
    public synchronized List<Ticket> tickets(String uid) {
        return new ArrayList<>(listOf(data.tickets, uid));
    }
}
