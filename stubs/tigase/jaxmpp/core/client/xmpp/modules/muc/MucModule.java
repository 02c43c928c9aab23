// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PresenceListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.delay.DelayInformationManager;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.InvitationRejectionListener;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.SmackBridge;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventHandler;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.forms.JabberDataElement;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * Multi-user chat (XEP-0045) on Smack's MultiUserChat. join asks to enter and returns at once; the
 * room is joined when the room reflects the own presence (YouJoinedEvent, and NewRoomCreatedEvent
 * when the room was made by this join). Occupants, room messages, invitations and declines are
 * fired as events.
 */
public class MucModule extends AbstractModule {

    private static final Logger log = Logger.getLogger(MucModule.class.getName());
    public static final String OWNER_XMLNS = "http://jabber.org/protocol/muc#owner";
    public static final String ROOMCONFIG_FORM_TYPE = "http://jabber.org/protocol/muc#roomconfig";

    private final Map<BareJID, Room> rooms = new ConcurrentHashMap<BareJID, Room>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "muc");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile MultiUserChatManager manager;

    /** An invitation to a room (XEP-0045 7.8.2), with the room password when one was given. */
    public static class Invitation {

        private final BareJID roomJid;
        private final JID inviterJid;
        private final String reason;
        private final String password;

        Invitation(BareJID roomJid, JID inviterJid, String reason, String password) {
            this.roomJid = roomJid;
            this.inviterJid = inviterJid;
            this.reason = reason;
            this.password = password;
        }

        public BareJID getRoomJID() {
            return roomJid;
        }

        public JID getInviterJID() {
            return inviterJid;
        }

        public String getReason() {
            return reason;
        }
    }

    public interface YouJoinedHandler extends EventHandler {

        void onYouJoined(SessionObject sessionObject, Room room, String asNickname);

        class YouJoinedEvent extends Event<YouJoinedHandler> {

            private final Presence presence;
            private final Room room;
            private final String nickname;

            public YouJoinedEvent(SessionObject sessionObject, Presence presence, Room room, String nickname) {
                super(sessionObject);
                this.presence = presence;
                this.room = room;
                this.nickname = nickname;
            }

            public Room getRoom() {
                return room;
            }

            @Override
            protected void dispatch(YouJoinedHandler handler) {
                handler.onYouJoined(sessionObject, room, nickname);
            }
        }
    }

    public interface MucMessageReceivedHandler extends EventHandler {

        void onMucMessageReceived(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp);

        class MucMessageReceivedEvent extends Event<MucMessageReceivedHandler> {

            private final Message message;
            private final Room room;
            private final String nickname;
            private final Date timestamp;

            public MucMessageReceivedEvent(SessionObject sessionObject, Message message, Room room, String nickname,
                    Date timestamp) {
                super(sessionObject);
                this.message = message;
                this.room = room;
                this.nickname = nickname;
                this.timestamp = timestamp;
            }

            @Override
            protected void dispatch(MucMessageReceivedHandler handler) {
                handler.onMucMessageReceived(sessionObject, message, room, nickname, timestamp);
            }
        }
    }

    public interface OccupantComesHandler extends EventHandler {

        void onOccupantComes(SessionObject sessionObject, Room room, Occupant occupant, String nickname);

        class OccupantComesEvent extends Event<OccupantComesHandler> {

            private final Presence presence;
            private final Room room;
            private final Occupant occupant;
            private final String nickname;

            public OccupantComesEvent(SessionObject sessionObject, Presence presence, Room room, Occupant occupant,
                    String nickname) {
                super(sessionObject);
                this.presence = presence;
                this.room = room;
                this.occupant = occupant;
                this.nickname = nickname;
            }

            public Room getRoom() {
                return room;
            }

            public String getNickname() {
                return nickname;
            }

            public Presence getPresence() {
                return presence;
            }

            @Override
            protected void dispatch(OccupantComesHandler handler) {
                handler.onOccupantComes(sessionObject, room, occupant, nickname);
            }
        }
    }

    public interface OccupantLeavedHandler extends EventHandler {

        void onOccupantLeaved(SessionObject sessionObject, Room room, Occupant occupant);

        class OccupantLeavedEvent extends Event<OccupantLeavedHandler> {

            private final Presence presence;
            private final Room room;
            private final Occupant occupant;

            public OccupantLeavedEvent(SessionObject sessionObject, Presence presence, Room room, Occupant occupant) {
                super(sessionObject);
                this.presence = presence;
                this.room = room;
                this.occupant = occupant;
            }

            public Room getRoom() {
                return room;
            }

            public Occupant getOccupant() {
                return occupant;
            }

            @Override
            protected void dispatch(OccupantLeavedHandler handler) {
                handler.onOccupantLeaved(sessionObject, room, occupant);
            }
        }
    }

    public interface InvitationReceivedHandler extends EventHandler {

        void onInvitationReceived(SessionObject sessionObject, Invitation invitation, JID inviterJid, BareJID roomJid);

        class InvitationReceivedEvent extends Event<InvitationReceivedHandler> {

            private final Invitation invitation;

            public InvitationReceivedEvent(SessionObject sessionObject, Invitation invitation) {
                super(sessionObject);
                this.invitation = invitation;
            }

            @Override
            protected void dispatch(InvitationReceivedHandler handler) {
                handler.onInvitationReceived(sessionObject, invitation, invitation.getInviterJID(),
                        invitation.getRoomJID());
            }
        }
    }

    public interface InvitationDeclinedHandler extends EventHandler {

        void onInvitationDeclined(SessionObject sessionObject, Message message, Room room, JID invitee, String reason);

        class InvitationDeclinedEvent extends Event<InvitationDeclinedHandler> {

            private final Message message;
            private final Room room;
            private final JID invitee;
            private final String reason;

            public InvitationDeclinedEvent(SessionObject sessionObject, Message message, Room room, JID invitee,
                    String reason) {
                super(sessionObject);
                this.message = message;
                this.room = room;
                this.invitee = invitee;
                this.reason = reason;
            }

            @Override
            protected void dispatch(InvitationDeclinedHandler handler) {
                handler.onInvitationDeclined(sessionObject, message, room, invitee, reason);
            }
        }
    }

    public interface NewRoomCreatedHandler extends EventHandler {

        void onNewRoomCreated(SessionObject sessionObject, Room room);

        class NewRoomCreatedEvent extends Event<NewRoomCreatedHandler> {

            private final Room room;

            public NewRoomCreatedEvent(SessionObject sessionObject, Room room) {
                super(sessionObject);
                this.room = room;
            }

            @Override
            protected void dispatch(NewRoomCreatedHandler handler) {
                handler.onNewRoomCreated(sessionObject, room);
            }
        }
    }

    @Override
    public void connectionCreated(XMPPConnection connection) {
        // Rooms of an earlier connection ended with it.
        for (Room room : rooms.values()) {
            room.setState(Room.State.not_joined);
            detach(room);
        }
        rooms.clear();
        manager = MultiUserChatManager.getInstanceFor(connection);
        manager.addInvitationListener(new InvitationListener() {
            @Override
            public void invitationReceived(XMPPConnection conn, MultiUserChat room, EntityJid inviter, String reason,
                    String password, org.jivesoftware.smack.packet.Message message, MUCUser.Invite invitation) {
                BareJID roomJid = BareJID.bareJIDInstance(room.getRoom().toString());
                JID inviterJid = inviter == null ? null : JID.jidInstance(inviter.toString());
                context.fire(new InvitationReceivedHandler.InvitationReceivedEvent(context.getSessionObject(),
                        new Invitation(roomJid, inviterJid, reason, password)));
            }
        });
    }

    public Room join(String roomName, String mucServer, String nickname) throws JaxmppException {
        return join(BareJID.bareJIDInstance(roomName, mucServer), nickname, null);
    }

    public Room join(Invitation invitation, String nickname) throws JaxmppException {
        return join(invitation.roomJid, nickname, invitation.password);
    }

    private Room join(final BareJID roomJid, final String nickname, final String password) throws JaxmppException {
        Room existing = rooms.get(roomJid);
        if (existing != null) {
            return existing;
        }
        MultiUserChatManager mucManager = manager;
        if (mucManager == null) {
            throw new JaxmppException("not connected");
        }
        final MultiUserChat muc = mucManager.getMultiUserChat(entityBareJid(roomJid.toString()));
        final Resourcepart nick;
        try {
            nick = Resourcepart.from(nickname);
        } catch (XmppStringprepException e) {
            throw new JaxmppException("bad nickname " + nickname, e);
        }
        final Room room = new Room(roomJid, nickname, password, muc);
        attach(room);
        rooms.put(roomJid, room);
        room.setState(Room.State.requested);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MucEnterConfiguration.Builder builder = muc.getEnterConfigurationBuilder(nick);
                    if (password != null) {
                        builder.withPassword(password);
                    }
                    muc.createOrJoin(builder.build());
                } catch (Exception e) {
                    log.log(Level.WARNING, "can't join room " + roomJid, e);
                    room.setState(Room.State.not_joined);
                    rooms.remove(roomJid);
                    detach(room);
                }
            }
        });
        return room;
    }

    public void leave(final Room room) throws JaxmppException {
        rooms.remove(room.getRoomJid());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    room.muc.leave();
                } catch (Exception e) {
                    log.log(Level.WARNING, "leave " + room + " failed", e);
                } finally {
                    room.setState(Room.State.not_joined);
                    detach(room);
                }
            }
        });
    }

    public void invite(Room room, JID invitee, String reason) throws JaxmppException {
        try {
            room.muc.invite(entityBareJid(invitee.getBareJid().toString()), reason);
        } catch (SmackException.NotConnectedException e) {
            throw new JaxmppException("not connected", e);
        } catch (InterruptedException e) {
            throw new JaxmppException("interrupted", e);
        }
    }

    public void declineInvitation(Invitation invitation, String reason) throws JaxmppException {
        MultiUserChatManager mucManager = manager;
        if (mucManager == null) {
            throw new JaxmppException("not connected");
        }
        try {
            mucManager.decline(entityBareJid(invitation.roomJid.toString()),
                    entityBareJid(invitation.inviterJid.getBareJid().toString()), reason);
        } catch (SmackException.NotConnectedException e) {
            throw new JaxmppException("not connected", e);
        } catch (InterruptedException e) {
            throw new JaxmppException("interrupted", e);
        }
    }

    /**
     * Submits the owner configuration form of the room (XEP-0045 10.1.3). A form without FORM_TYPE
     * gets the muc#roomconfig one, which servers check.
     */
    public void setRoomConfiguration(Room room, JabberDataElement form, AsyncCallback callback) throws JaxmppException {
        boolean typed = false;
        List<Element> fields = form.getChildren("field");
        if (fields != null) {
            for (Element field : fields) {
                typed |= "FORM_TYPE".equals(field.getAttribute("var"));
            }
        }
        if (!typed) {
            form.addHiddenField("FORM_TYPE", ROOMCONFIG_FORM_TYPE);
        }
        IQ iq = IQ.create();
        iq.setType(StanzaType.set);
        iq.setTo(JID.jidInstance(room.getRoomJid()));
        Element query = iq.addChild(new Element("query"));
        query.setAttribute("xmlns", OWNER_XMLNS);
        query.addChild(form);
        context.getWriter().write(iq, callback);
    }

    private void attach(final Room room) {
        room.presenceListener = new PresenceListener() {
            @Override
            public void processPresence(org.jivesoftware.smack.packet.Presence presence) {
                onRoomPresence(room, presence);
            }
        };
        room.messageListener = new MessageListener() {
            @Override
            public void processMessage(org.jivesoftware.smack.packet.Message message) {
                try {
                    Message converted = (Message) SmackBridge.fromSmack(message);
                    JID from = converted.getFrom();
                    Date timestamp = DelayInformationManager.getDelayTimestamp(message);
                    context.fire(new MucMessageReceivedHandler.MucMessageReceivedEvent(context.getSessionObject(),
                            converted, room, from == null ? null : from.getResource(),
                            timestamp == null ? new Date() : timestamp));
                } catch (JaxmppException e) {
                    log.log(Level.WARNING, "bad room message", e);
                }
            }
        };
        room.rejectionListener = new InvitationRejectionListener() {
            @Override
            public void invitationDeclined(EntityBareJid invitee, String reason,
                    org.jivesoftware.smack.packet.Message message, MUCUser.Decline decline) {
                try {
                    context.fire(new InvitationDeclinedHandler.InvitationDeclinedEvent(context.getSessionObject(),
                            (Message) SmackBridge.fromSmack(message), room, JID.jidInstance(invitee.toString()), reason));
                } catch (JaxmppException e) {
                    log.log(Level.WARNING, "bad decline", e);
                }
            }
        };
        room.muc.addParticipantListener(room.presenceListener);
        room.muc.addMessageListener(room.messageListener);
        room.muc.addInvitationRejectionListener(room.rejectionListener);
    }

    private void detach(Room room) {
        room.muc.removeParticipantListener(room.presenceListener);
        room.muc.removeMessageListener(room.messageListener);
        room.muc.removeInvitationRejectionListener(room.rejectionListener);
    }

    private void onRoomPresence(Room room, org.jivesoftware.smack.packet.Presence smackPresence) {
        try {
            Presence presence = (Presence) SmackBridge.fromSmack(smackPresence);
            JID from = presence.getFrom();
            if (from == null || from.getResource() == null) {
                return;
            }
            String nickname = from.getResource();
            MUCUser mucUser = MUCUser.from(smackPresence);
            boolean self = (mucUser != null && mucUser.getStatus().contains(MUCUser.Status.PRESENCE_TO_SELF_110))
                    || nickname.equals(room.getNickname());
            SessionObject sessionObject = context.getSessionObject();
            if (smackPresence.isAvailable()) {
                Occupant occupant = room.getPresences().get(nickname);
                if (occupant != null) {
                    occupant.setPresence(presence);
                    return;
                }
                occupant = new Occupant(presence);
                room.getPresences().put(nickname, occupant);
                if (self) {
                    room.setState(Room.State.joined);
                    context.fire(new YouJoinedHandler.YouJoinedEvent(sessionObject, presence, room, nickname));
                    if (mucUser != null && mucUser.getStatus().contains(MUCUser.Status.ROOM_CREATED_201)) {
                        context.fire(new NewRoomCreatedHandler.NewRoomCreatedEvent(sessionObject, room));
                    }
                } else {
                    context.fire(new OccupantComesHandler.OccupantComesEvent(sessionObject, presence, room, occupant,
                            nickname));
                }
            } else {
                Occupant occupant = room.getPresences().remove(nickname);
                if (self) {
                    room.setState(Room.State.not_joined);
                    room.getPresences().clear();
                    rooms.remove(room.getRoomJid(), room);
                } else if (occupant != null) {
                    occupant.setPresence(presence);
                    context.fire(new OccupantLeavedHandler.OccupantLeavedEvent(sessionObject, presence, room, occupant));
                }
            }
        } catch (JaxmppException e) {
            log.log(Level.WARNING, "bad room presence", e);
        }
    }

    private static EntityBareJid entityBareJid(String jid) throws JaxmppException {
        try {
            return JidCreate.entityBareFrom(jid);
        } catch (XmppStringprepException e) {
            throw new JaxmppException("bad address " + jid, e);
        }
    }
}
