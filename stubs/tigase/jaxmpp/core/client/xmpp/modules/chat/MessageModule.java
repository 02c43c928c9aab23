// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.chat;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.muc.packet.MUCUser;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.SmackBridge;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventHandler;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * One-to-one messages: sends them, and fires MessageReceivedEvent for each message that is not a
 * room message, a room invitation or an error.
 */
public class MessageModule extends AbstractModule {

    private static final Logger log = Logger.getLogger(MessageModule.class.getName());

    public interface MessageReceivedHandler extends EventHandler {

        void onMessageReceived(SessionObject sessionObject, Chat chat, Message stanza);

        class MessageReceivedEvent extends Event<MessageReceivedHandler> {

            private final Chat chat;
            private final Message stanza;

            public MessageReceivedEvent(SessionObject sessionObject, Message stanza, Chat chat) {
                super(sessionObject);
                this.stanza = stanza;
                this.chat = chat;
            }

            public Message getMessage() {
                return stanza;
            }

            @Override
            protected void dispatch(MessageReceivedHandler handler) {
                handler.onMessageReceived(sessionObject, chat, stanza);
            }
        }
    }

    public void sendMessage(JID to, String subject, String body) throws JaxmppException {
        Message message = Message.create();
        message.setType(StanzaType.chat);
        message.setTo(to);
        message.setSubject(subject);
        message.setBody(body);
        writeMessage(message);
    }

    public void writeMessage(Message message) throws JaxmppException {
        context.getWriter().write(message);
    }

    @Override
    public void connectionCreated(XMPPConnection connection) {
        StanzaFilter filter = new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                if (!(stanza instanceof org.jivesoftware.smack.packet.Message)) {
                    return false;
                }
                org.jivesoftware.smack.packet.Message.Type type = ((org.jivesoftware.smack.packet.Message) stanza).getType();
                if (type == org.jivesoftware.smack.packet.Message.Type.groupchat
                        || type == org.jivesoftware.smack.packet.Message.Type.error) {
                    return false;
                }
                MUCUser mucUser = MUCUser.from(stanza);
                return mucUser == null || (mucUser.getInvite() == null && mucUser.getDecline() == null);
            }
        };
        connection.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {
                try {
                    Message message = (Message) SmackBridge.fromSmack(stanza);
                    context.fire(new MessageReceivedHandler.MessageReceivedEvent(context.getSessionObject(), message,
                            new Chat(message.getFrom())));
                } catch (JaxmppException e) {
                    log.log(Level.WARNING, "bad message", e);
                }
            }
        }, filter);
    }
}
