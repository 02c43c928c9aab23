// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.id.StandardStanzaIdSource;
import org.jivesoftware.smack.util.ExceptionCallback;
import org.jivesoftware.smack.util.SuccessCallback;

import java.util.logging.Level;
import java.util.logging.Logger;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.SmackBridge;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;

/**
 * The client's stream: stanzas are handed to the Smack connection of the current login. An iq sent
 * with a callback waits for its answer there (Smack's reply timeout).
 */
public class DefaultXMPPStream {

    private static final Logger log = Logger.getLogger(DefaultXMPPStream.class.getName());

    private final Context context;

    public DefaultXMPPStream(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void write(Element stanza) throws JaxmppException {
        AbstractXMPPConnection connection = connection();
        Boolean autoId = context.getSessionObject().getProperty("AUTOADD_STANZA_ID_KEY");
        if (stanza.getAttribute("id") == null && ("iq".equals(stanza.getName()) || Boolean.TRUE.equals(autoId))) {
            stanza.setAttribute("id", StandardStanzaIdSource.DEFAULT.getNewStanzaId());
        }
        try {
            connection.sendStanza(SmackBridge.toSmack(stanza));
        } catch (SmackException.NotConnectedException e) {
            throw new JaxmppException("not connected", e);
        } catch (InterruptedException e) {
            throw new JaxmppException("interrupted", e);
        }
    }

    public void write(Element stanza, final AsyncCallback callback) throws JaxmppException {
        AbstractXMPPConnection connection = connection();
        if (stanza.getAttribute("id") == null) {
            stanza.setAttribute("id", StandardStanzaIdSource.DEFAULT.getNewStanzaId());
        }
        org.jivesoftware.smack.packet.Stanza request = SmackBridge.toSmack(stanza);
        if (!(request instanceof IQ)) {
            throw new JaxmppException("only an iq gets an answer: " + stanza.getName());
        }
        connection.sendIqRequestAsync((IQ) request).onSuccess(new SuccessCallback<IQ>() {
            @Override
            public void onSuccess(IQ result) {
                try {
                    callback.onSuccess(SmackBridge.fromSmack(result));
                } catch (JaxmppException e) {
                    log.log(Level.WARNING, "callback failed", e);
                }
            }
        }).onError(new ExceptionCallback<Exception>() {
            @Override
            public void processException(Exception exception) {
                try {
                    if (exception instanceof XMPPErrorException) {
                        XMPPErrorException error = (XMPPErrorException) exception;
                        callback.onError(SmackBridge.fromSmack(error.getStanza()),
                                XMPPException.ErrorCondition.valueOf(error.getStanzaError().getCondition().name()));
                    } else {
                        // No answer came: timed out, or the connection closed before it.
                        callback.onTimeout();
                    }
                } catch (JaxmppException e) {
                    log.log(Level.WARNING, "callback failed", e);
                }
            }
        });
    }

    private AbstractXMPPConnection connection() throws JaxmppException {
        AbstractXMPPConnection connection = context.getConnection();
        if (connection == null || !connection.isConnected()) {
            throw new JaxmppException("not connected");
        }
        return connection;
    }
}
