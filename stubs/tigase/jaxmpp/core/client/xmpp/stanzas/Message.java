// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Message extends Stanza {

    public Message() {
        super("message");
    }

    public static Message create() throws JaxmppException {
        return new Message();
    }

    public String getBody() throws XMLException {
        return getChildValue("body");
    }

    public void setBody(String body) throws XMLException {
        setChildValue("body", body);
    }

    public String getSubject() throws XMLException {
        return getChildValue("subject");
    }

    public void setSubject(String subject) throws XMLException {
        setChildValue("subject", subject);
    }
}
