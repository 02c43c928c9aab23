/*
 * Represents one multi-user chat room over a Jaxmpp client and relays the room's events to
 * registered MucMessageReceiver objects. At construction each instance adds itself and an inner
 * message handler to the client's shared event bus, and every event is checked against this
 * instance's room, so many instances can share one bus. An instance built from a room JID has no
 * room until join assigns one, and leave removes both bus registrations. exists and join block the
 * caller briefly, for a disco reply or a fixed pause.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import com.zalritix.msg.xmpp.MucMessageReceiver;
import com.zalritix.msg.xmpp.MucRoom;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventBus;
import tigase.jaxmpp.core.client.eventbus.EventHandler;
import tigase.jaxmpp.core.client.eventbus.EventListener;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.j2se.Jaxmpp;

public class JaxmppRoom implements MucRoom, EventListener {
  private static final Logger log = LoggerFactory.getLogger(JaxmppRoom.class);
  /**
   * Namespace of the MUC user extension; an occupant's real JID is read from the item child of the
   * x element in this namespace.
   */
  public static final String USER_XMLNS = "http://jabber.org/protocol/muc#user";

  /**
   * Set by the JID constructor, or filled in by exists from the room when absent; join reads its
   * local part and domain.
   */
  private BareJID roomJid;
  private final MucModule mucModule;
  /**
   * Null for an instance made from a JID until join assigns it; incoming events are matched
   * against this value.
   */
  private Room room;
  private final EventBus eventBus;
  private final MessageReceivedHandler messageReceivedHandler = new MessageReceivedHandler();
  /**
   * A HashSet, so adding the same receiver twice notifies it once; notification order is
   * unspecified.
   */
  private Set<MucMessageReceiver> receivers = new HashSet<MucMessageReceiver>();
  private Jaxmpp jaxmpp;

  JaxmppRoom(Jaxmpp jaxmpp, Room room) {
    this.jaxmpp = jaxmpp;
    this.mucModule = jaxmpp.getModule(MucModule.class);
    this.room = room;

    eventBus = jaxmpp.getEventBus();

    // Registered at construction, before any join, so the joined event from a later join reaches
    // onYoujoined.
    eventBus.addListener(MucModule.YouJoinedHandler.YouJoinedEvent.class, this);
    eventBus.addHandler(MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class,
            messageReceivedHandler);
    eventBus.addListener(MucModule.OccupantComesHandler.OccupantComesEvent.class, this);
    eventBus.addListener(MucModule.OccupantLeavedHandler.OccupantLeavedEvent.class, this);
  }

  JaxmppRoom(Jaxmpp jaxmpp, BareJID roomJid) {
    // Passes a null room: the listeners are registered now, and room is filled in later by join.
    this(jaxmpp, (Room) null);
    this.roomJid = roomJid;
  }

  @Override
  public void invite(String inviteeJid, String reason) {
    try {
      mucModule.invite(room, JID.jidInstance(inviteeJid), reason);
    } catch (JaxmppException e) {
      log.error("invite error", e);
    }

  }

  @Override
  public List<String> listMember() {

    // The loop only logs each occupant's real JID; the returned list is built from the keys of the
    // presence map, not from those JIDs.
    Map<String, Occupant> occupants = room.getPresences();

    for (Occupant occupant : occupants.values()) {
      try {
        String jid = occupant.getPresence().getChildrenNS("x", USER_XMLNS).getFirstChild().getAttribute("jid");
        log.debug(jid);
      } catch (XMLException e) {
        log.error("get member list error", e);
      }
    }

    return new ArrayList<String>(occupants.keySet());
  }

  @Override
  public void sendMessage(String messageBody) {
    try {
      room.sendMessage(messageBody);
    } catch (JaxmppException e) {
      log.error("message send error", e);
    }

  }

  @Override
  public void sendMessage(String subject, Map<String, String> data) {
    // Always throws; only the single-string form sends to the room.
    throw new UnsupportedOperationException("bad call, try sendMessage(String)");
  }

  @Override
  public void addReceiver(MucMessageReceiver receiver) {
    receivers.add(receiver);
  }

  @Override
  public void removeReceiver(MucMessageReceiver receiver) {
    receivers.remove(receiver);
  }

  @Override
  public void leave() {
    try {
      // The listener and handler are removed only if leave did not throw; after a failure this
      // instance keeps receiving events.
      mucModule.leave(room);
      log.debug("leave room {}", room.getRoomJid());
      eventBus.remove(this);
      eventBus.remove(messageReceivedHandler);
    } catch (JaxmppException e) {
      log.error("leave room error", e);
    }
  }

  @Override
  public boolean join(String nickName) {
    try {
      room = mucModule.join(roomJid.getLocalpart(), roomJid.getDomain(), nickName);
      // wait for join function
      Thread.sleep(100);
      if (room.getState() == Room.State.joined) {
        return true;
      }
    } catch (Exception e) {
      log.error("room {} create fail", roomJid, e);
    }

    return false;
  }

  @Override
  public boolean exists() {
    final boolean result[] = new boolean[]{false};

    // An instance built from a Room takes its JID from that room here.
    if (roomJid == null && room != null) {
      roomJid = room.getRoomJid();
    }
    try {

      DiscoveryModule module = jaxmpp.getModule(DiscoveryModule.class);
      // Success, or any error other than item_not_found, counts as existing; item_not_found or a
      // timeout leaves false.
      AsyncCallback asyncCallback = new AsyncCallback() {

        @Override
        synchronized public void onError(Stanza responseStanza, XMPPException.ErrorCondition error)
                throws JaxmppException {
          if (!error.equals(XMPPException.ErrorCondition.item_not_found)) {
            result[0] = true;
          }
          notifyAll();
        }

        @Override
        synchronized public void onSuccess(Stanza responseStanza) throws JaxmppException {
          result[0] = true;
          notifyAll();
        }

        @Override
        synchronized public void onTimeout() throws JaxmppException {
          notifyAll();
        }

      };
      // The lock is held across the request and the wait so a fast reply cannot notify before the
      // wait starts; the wait ends after 3000 ms at most.
      synchronized (asyncCallback) {

        module.getItems(JID.jidInstance(roomJid), asyncCallback);
        asyncCallback.wait(3000);
      }

    } catch (Exception e) {
      log.warn("room:{} exists check failure", roomJid, e);
    }

    return result[0];
  }

  public void onOccupantComes(final MucModule.OccupantComesHandler.OccupantComesEvent event) {

    // Events for other rooms on the shared bus are ignored.
    if (event.getRoom().equals(room)) {

      String nickname = event.getNickname();
      // May be null when the presence carries no real JID.
      String occupantJid = getOccupantJid(event.getPresence());
      for (MucMessageReceiver receiver : receivers) {
        receiver.onOccpantComes(JaxmppRoom.this, occupantJid, nickname);
      }
    }
  }

  public void onOccupantLeaved(final MucModule.OccupantLeavedHandler.OccupantLeavedEvent event) {

    if (event.getRoom().equals(room)) {
      Occupant occupant = event.getOccupant();
      String occupantJid = null;

      try {
        // The leave event's presence is read by reflection from a field named presence declared on
        // the event's own class; if that fails the JID stays null and receivers are still
        // notified.
        Field presenceField = event.getClass().getDeclaredField("presence");
        presenceField.setAccessible(true);

        Presence presence = (Presence) presenceField.get(event);
        occupantJid = getOccupantJid(presence);
      } catch (Exception e) {
        log.error("get presence from OccupantLeavedEvent error", e);
      }

      for (MucMessageReceiver receiver : receivers) {
        try {
          // An XMLException from getNickname is caught for each receiver, so one failure does not
          // stop the remaining receivers.
          receiver.onOccpantLeaved(JaxmppRoom.this, occupantJid, occupant.getNickname());
        } catch (XMLException e) {
          log.error("get nickname ", e);
        }
      }
    }

  }

  public void onYoujoined(final MucModule.YouJoinedHandler.YouJoinedEvent event) {
    if (event.getRoom().equals(room)) {
      // Your own JID comes from the session's bare JID; the nickname is read by reflection and
      // stays empty if that fails.
      String jid = event.getSessionObject().getUserBareJid().toString();
      String nickname = "";
      try {
        Field presenceField = event.getClass().getDeclaredField("nickname");
        presenceField.setAccessible(true);
        nickname = (String) presenceField.get(event);
      } catch (Exception e) {
        log.error("onYouJoined get jid error", e);
      }

      // Your own join is reported to receivers as an occupant arriving.
      for (MucMessageReceiver receiver : receivers) {
        receiver.onOccpantComes(JaxmppRoom.this, jid, nickname);
      }

    }

  }

  private String getOccupantJid(Presence presence) {
    String occupantJid = null;
    if (presence != null) {
      try {
        Element x = presence.getChildrenNS("x", USER_XMLNS);
        Element item = x.getFirstChild();
        String jid = item.getAttribute("jid");
        if (jid == null) {
          log.debug("presence has no jid");
        } else {
          occupantJid = JID.jidInstance(jid).getBareJid().toString();
        }
      } catch (Exception e) {
        log.error("presence has no jid", e);
      }

    }
    return occupantJid;
  }

  @Override
  public String getJID() {
    return room.getRoomJid() == null ? null : room.getRoomJid().toString();
  }

  @Override
  public void onEvent(Event<? extends EventHandler> event) {
    if (event instanceof MucModule.OccupantComesHandler.OccupantComesEvent) {
      onOccupantComes((MucModule.OccupantComesHandler.OccupantComesEvent) event);
    }
    if (event instanceof MucModule.OccupantLeavedHandler.OccupantLeavedEvent) {
      onOccupantLeaved((MucModule.OccupantLeavedHandler.OccupantLeavedEvent) event);
    }
    if (event instanceof MucModule.YouJoinedHandler.YouJoinedEvent) {
      onYoujoined((MucModule.YouJoinedHandler.YouJoinedEvent) event);
    }

  }

  /**
   * Converts each stanza for this room once and passes that same message to every receiver, along
   * with the sender's nickname and time; a conversion error is logged and no receiver is called.
   */
  class MessageReceivedHandler implements MucModule.MucMessageReceivedHandler {

    @Override
    public void onMucMessageReceived(SessionObject sessionObject,
            Message stanza, Room room, String nickname, Date time) {
      if (room.equals(JaxmppRoom.this.room)) {
        try {
          com.zalritix.msg.xmpp.Message msg = Util.convertToMessage(stanza);
          for (MucMessageReceiver receiver : receivers) {
            receiver.onMucMessageReceived(JaxmppRoom.this, msg, nickname, time);
          }
        } catch (XMLException e) {
          log.error("message error", e);
        }
      }

    }
  }



}
