// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.j2se;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPException.StreamErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Connector;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XmppModule;
import tigase.jaxmpp.core.client.XmppModulesManager;
import tigase.jaxmpp.core.client.connector.ConnectorWrapper;
import tigase.jaxmpp.core.client.connector.StreamError;
import tigase.jaxmpp.core.client.connector.StreamsManager;
import tigase.jaxmpp.core.client.eventbus.DefaultEventBus;
import tigase.jaxmpp.core.client.eventbus.EventBus;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.DefaultXMPPStream;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceStore;
import tigase.jaxmpp.j2se.connectors.socket.SocketConnector;

/**
 * The client. Each login opens a new Smack XMPPTCPConnection with the connection configuration;
 * the modules then listen to it. The session property LOGIN_TIMEOUT_KEY (milliseconds) bounds the
 * connect and every step of the login.
 */
public class Jaxmpp extends JaxmppCore {

    public static final String LOGIN_TIMEOUT_KEY = "LOGIN_TIMEOUT_KEY";

    private final SessionObject sessionObject = new SessionObject();
    private final DefaultEventBus eventBus = new DefaultEventBus();
    private final Context context = new Context(sessionObject, eventBus);
    private final ConnectionConfiguration connectionConfiguration = new ConnectionConfiguration();
    private final ConnectorWrapper connector = new ConnectorWrapper();

    public Jaxmpp() {
        sessionObject.setProperty(StreamsManager.DEFAULT_XMPP_STREAM_KEY, new DefaultXMPPStream(context));
        context.getStreamsManager().setContext(context);
        context.getModulesManager().register(new DiscoveryModule());
    }

    public Context getContext() {
        return context;
    }

    public SessionObject getSessionObject() {
        return sessionObject;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public ConnectionConfiguration getConnectionConfiguration() {
        return connectionConfiguration;
    }

    public XmppModulesManager getModulesManager() {
        return context.getModulesManager();
    }

    public <T extends XmppModule> T getModule(Class<T> moduleClass) {
        return context.getModulesManager().getModule(moduleClass);
    }

    public void set(PresenceStore presenceStore) {
        PresenceModule.setPresenceStore(sessionObject, presenceStore);
    }

    public Connector getConnector() {
        return connector;
    }

    public boolean isConnected() {
        XMPPTCPConnection connection = (XMPPTCPConnection) context.getConnection();
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /** Connects and logs in; returns when the session is established, or throws. */
    public void login() throws JaxmppException {
        ConnectionConfiguration config = connectionConfiguration;
        BareJID user = BareJID.bareJIDInstance(config.getUserJID());
        SocketConnector socketConnector = new SocketConnector();
        XMPPTCPConnection connection;
        Long timeout = sessionObject.getProperty(LOGIN_TIMEOUT_KEY);
        try {
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                    .setUsernameAndPassword(user.getLocalpart(), config.getUserPassword())
                    .setXmppDomain(user.getDomain())
                    .setPort(config.getPort())
                    .setSendPresence(false)
                    .setSecurityMode(config.isDisableTLS() ? SecurityMode.disabled : SecurityMode.ifpossible)
                    .setSocketFactory(socketConnector.getSocketFactory());
            if (config.getResource() != null) {
                builder.setResource(config.getResource());
            }
            builder.setHostAddressByNameOrIp(config.getServer() != null ? config.getServer() : user.getDomain());
            if (timeout != null) {
                builder.setConnectTimeout(timeout.intValue());
            }
            connection = new XMPPTCPConnection(builder.build());
        } catch (Exception e) {
            throw new JaxmppException("bad connection configuration", e);
        }
        if (timeout != null) {
            connection.setReplyTimeout(timeout);
        }
        connection.addConnectionListener(new ConnectionListener() {
            @Override
            public void connectionClosed() {
                context.fire(new DisconnectedHandler.DisconnectedEvent(sessionObject));
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                StreamError condition = null;
                if (e instanceof StreamErrorException) {
                    condition = StreamError.valueOf(((StreamErrorException) e).getStreamError().getCondition().name());
                }
                context.fire(new Connector.ErrorHandler.ErrorEvent(sessionObject, condition, e));
                context.fire(new DisconnectedHandler.DisconnectedEvent(sessionObject));
            }
        });
        XMPPTCPConnection previous = (XMPPTCPConnection) context.getConnection();
        if (previous != null && previous.isConnected()) {
            previous.instantShutdown();
        }
        connector.setConnector(socketConnector);
        context.setConnection(connection);
        for (XmppModule module : context.getModulesManager().getModules()) {
            module.connectionCreated(connection);
        }
        try {
            connection.connect();
            connection.login();
        } catch (Exception e) {
            connection.disconnect();
            throw new JaxmppException("login failed: " + e.getMessage(), e);
        }
        sessionObject.setProperty(SessionObject.USER_BARE_JID,
                BareJID.bareJIDInstance(connection.getUser().asBareJid().toString()));
    }

    /** Closes the stream (an unavailable presence goes first). */
    public void disconnect(boolean snc) throws JaxmppException {
        XMPPTCPConnection connection = (XMPPTCPConnection) context.getConnection();
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }
    }
}
