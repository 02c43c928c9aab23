/*
 * Adapts a Tigase Jaxmpp client to the AbstractXmppConnection contract. The constructor sets up
 * one client: it wraps the default stream in AsyncXMPPStream, sets a login timeout and SASL/TLS,
 * registers the message, MUC, presence and capabilities modules, and creates helper managers that
 * are handed this connection or its client. login fills in the credentials and, on success,
 * records the user's domain and derives the MUC service name that getMucRoom and roomExist build
 * room JIDs from, so those two belong after a successful login. The send methods convert their
 * input to stanzas and log any JaxmppException instead of throwing it.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import com.zalritix.msg.xmpp.AbstractXmppConnection;
import com.zalritix.msg.xmpp.ConflictHandler;
import com.zalritix.msg.xmpp.DisconnectedHandler;
import com.zalritix.msg.xmpp.FileTransferRequest;
import com.zalritix.msg.xmpp.MucInvitation;
import com.zalritix.msg.xmpp.MucRoom;
import com.zalritix.msg.xmpp.VCardManager;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.XmppModulesManager;
import tigase.jaxmpp.core.client.eventbus.DefaultEventBus;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.DefaultXMPPStream;
import tigase.jaxmpp.core.client.xmpp.modules.capabilities.CapabilitiesModule;
import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceStore;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.j2se.ConnectionConfiguration;
import tigase.jaxmpp.j2se.J2SEPresenceStore;
import tigase.jaxmpp.j2se.Jaxmpp;
import tigase.jaxmpp.j2se.filetransfer.FileTransferManager;

public class JaxmppConnection extends AbstractXmppConnection {

  private static final Logger log = LoggerFactory.getLogger(JaxmppConnection.class);

  /**
   * Set only by a successful login and null until then.
   */
  private String domain;
  /**
   * Always "muc." plus the login domain; before the first successful login it is null, and room
   * JIDs built from it carry no service.
   */
  private String mucService;
  private final ConflictManager conflictManager;
  private final JaxmppVCardManager vCardManager;
  private FileTransferManager fileTransferManager;

  /**
   * The single client instance for this connection; every module, manager and room object made
   * here shares it and its session.
   */
  private Jaxmpp jaxmpp = new Jaxmpp();

  public JaxmppConnection(String host, int port) {
    Context context = jaxmpp.getContext();
    // If the session already holds a default stream, it is replaced by an AsyncXMPPStream that
    // wraps it; when no stream is present the session is left unchanged.
    Object stream = context.getSessionObject().getProperty("DEFAULT_XMPP_STREAM_KEY");
    if (stream != null) {
      context.getSessionObject().setProperty("DEFAULT_XMPP_STREAM_KEY",
              new AsyncXMPPStream((DefaultXMPPStream) stream));
    }

    context.getStreamsManager().setContext(context);

    SessionObject sessionObject = jaxmpp.getSessionObject();
    sessionObject.setUserProperty("AUTOADD_STANZA_ID_KEY", true);
    // 10E3 is a double, and the cast stores it as the long 10000.
    sessionObject.setProperty("LOGIN_TIMEOUT_KEY", (long) 10E3);

    ConnectionConfiguration config = jaxmpp.getConnectionConfiguration();
    config.setServer(host);
    config.setPort(port);
    config.setUseSASL(true);
    config.setDisableTLS(false);

    log.debug("xmpp connection init");
    ((DefaultEventBus) jaxmpp.getEventBus()).setThrowingExceptionOn(false);

    XmppModulesManager modulesManager = jaxmpp.getModulesManager();
    modulesManager.register(new MessageModule());
    modulesManager.register(new MucModule());

    // A presence store already in the session is reused; only when none exists is a J2SE store
    // created and put into the session, and either way that same store is handed to the client
    // before the presence module is registered.
    PresenceStore ps = PresenceModule.getPresenceStore(sessionObject);
    if (ps == null) {
      ps = new J2SEPresenceStore();
      PresenceModule.setPresenceStore(sessionObject, ps);
    }
    jaxmpp.set(ps);

    jaxmpp.getModulesManager().register(new PresenceModule());
    jaxmpp.getModulesManager().register(new CapabilitiesModule());

    // These managers are created for their effect on this connection or client; only the conflict,
    // vCard and file transfer managers are kept in fields.
    new ChatManager(this);
    new MucManager(this);
    new DisconnectedManager(this);
    new PingManager(jaxmpp);
    conflictManager = new ConflictManager(this);
    vCardManager = new JaxmppVCardManager(jaxmpp);
    fileTransferManager = new FileTransferManager(jaxmpp);
  }

  @Override
  public VCardManager getvCardManager() {
    return vCardManager;
  }

  /**
   * Logs the requested interval and then always throws UnsupportedOperationException, so no
   * interval is ever applied.
   */
  @Override
  public void setHeartBeatInterval(int second) {
    log.debug("heartbeat interval reset to {} second", second);
    throw new UnsupportedOperationException("not support yet");
  }

  public Jaxmpp getJaxmpp() {
    return jaxmpp;
  }

  @Override
  public boolean login(String jid, String pwd, String resource) {
    try {
      // When already connected this returns true at once and the new JID, password and resource
      // are ignored.
      if (jaxmpp.isConnected()) {
        log.info("already connected");
        return true;
      } else {
        // Clears the calling thread's interrupted flag so an earlier interrupt is not carried into
        // the blocking login.
        Thread.interrupted();
        ConnectionConfiguration config = jaxmpp.getConnectionConfiguration();
        config.setUserJID(jid);
        config.setUserPassword(pwd);
        config.setResource(resource);
        SessionObject sessionObject = jaxmpp.getSessionObject();
        // Resets this session property to null before the new attempt.
        sessionObject.setProperty("jaxmpp#ThrowedException", null);
        jaxmpp.login();

        // Initial presence is sent only after login returns, and the recorded conflict is cleared
        // after that.
        jaxmpp.getModule(PresenceModule.class).sendInitialPresence();
        conflictManager.clearConflict();

        domain = sessionObject.getUserBareJid().getDomain();
        mucService = "muc." + domain;
        log.info("login in tigase-server");
        return true;
      }
    } catch (JaxmppException e) {
      log.error("xmpp login failure", e);
      return false;
    }
  }

  @Override
  public boolean isConnected() {
    return jaxmpp.isConnected();
  }

  @Override
  public void disconnect() {
    // The disconnect runs on a separate thread named "shutdown", so this method returns before it
    // completes and a failure is only logged.
    new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          jaxmpp.disconnect(true);
          Thread.interrupted();
        } catch (JaxmppException e) {
          log.error("disconnect exception", e);
        }
      }
    }, "shutdown").start();
  }

  @Override
  public void send(String to, String subject, String body) {
    // Failures are logged, not thrown, so the caller gets no signal that the message was not sent.
    try {
      jaxmpp.getModule(MessageModule.class).sendMessage(
              JID.jidInstance(to), subject, body);
    } catch (JaxmppException e) {
      log.error("send failure", e);
    }
  }

  @Override
  public void send(String to, String subject, String body, Map<String, String> customMessageData) {
    try {
      Message m = Util.convertToMessage(to, subject, body, customMessageData);
      jaxmpp.getModule(MessageModule.class).writeMessage(m);

    } catch (JaxmppException e) {
      log.error("send failure", e);
    }
  }

  @Override
  public void send(com.zalritix.msg.xmpp.Message msg) {
    try {
      // One message can become several stanzas, each written in array order; a null result sends
      // nothing.
      Message[] stanzas = Util.convertToStanza(msg);
      MessageModule messageModule = jaxmpp.getModule(MessageModule.class);

      if (stanzas != null) {
        for (Message stanza : stanzas) {
          messageModule.writeMessage(stanza);
        }

      }
    } catch (JaxmppException e) {
      log.error("send failure", e);
    }
  }

  @Override
  public void send(String to, File file) {
    try {
      fileTransferManager.sendFile(JID.jidInstance(to), file);
    } catch (JaxmppException e) {
      log.error("send failure", e);
    }
  }

  @Override
  public MucRoom getMucRoom(String roomName) {

    // Only builds the room JID from the name and mucService; the room is neither joined nor
    // checked to exist here.
    BareJID bareJID = Util.toRoomJid(roomName, mucService);
    return new JaxmppRoom(jaxmpp, bareJID);
  }

  @Override
  public boolean roomExist(String roomName) {
    DiscoveryModule discoveryModule = jaxmpp.getModule(DiscoveryModule.class);

    final JID jid = JID.jidInstance(Util.toRoomJid(roomName, mucService));
    // A one-element array lets the anonymous callback set the value this method returns.
    final boolean[] result = new boolean[]{false};

    // Receiving info sets true, while an error or a timeout leaves false; each handler wakes the
    // waiting thread.
    DiscoveryModule.DiscoInfoAsyncCallback callback = new DiscoveryModule.DiscoInfoAsyncCallback(null) {

      @Override
      synchronized protected void onInfoReceived(String node, Collection<DiscoveryModule.Identity> identities,
              Collection<String> features) throws XMLException {
        log.debug("received room {} info", jid);
        result[0] = true;
        notifyAll();
      }

      @Override
      synchronized public void onError(Stanza responseStanza, XMPPException.ErrorCondition error)
              throws JaxmppException {
        log.debug("room {} find error", jid);
        notifyAll();
      }

      @Override
      synchronized public void onTimeout() throws JaxmppException {
        log.debug("room {} find timeout", jid);
        notifyAll();
      }
    };
    try {

      // The callback's monitor is held across getInfo and wait, so a fast reply cannot call
      // notifyAll before this thread waits: the synchronized handlers block until wait releases
      // the lock.
      synchronized (callback) {
        discoveryModule.getInfo(jid, callback);
        // Waits at most 3000 ms; if no reply arrives in that time the result stays false.
        callback.wait(3000);
      }
    } catch (JaxmppException e) {
      log.info("error on find room", e);
    } catch (InterruptedException e) {
      log.warn("interrupted");
    }

    return result[0];
  }

  /**
   * Each of these overrides only calls super; declaring them here makes them callable from other
   * classes in this package.
   */
  @Override
  protected void fireMessageReceived(com.zalritix.msg.xmpp.Message msg) {
    super.fireMessageReceived(msg);
  }

  @Override
  protected void fireInvitationReceived(MucInvitation mucInvitation) {
    super.fireInvitationReceived(mucInvitation);
  }

  @Override
  protected void fireInvitationDecline(String invitee, String reason) {
    super.fireInvitationDecline(invitee, reason);
  }

  @Override
  protected void fireFileTransferReceived(FileTransferRequest request) {
    super.fireFileTransferReceived(request);
  }

  @Override
  protected void fireFileTransferRejected() {
    super.fireFileTransferRejected();
  }

  /**
   * Expose the inherited handlers to classes in this package.
   */
  protected ConflictHandler getConflictHanlder() {
    return conflictHandler;
  }

  protected DisconnectedHandler getDisconnectedHandler() {
    return disconnectedHandler;
  }

}
