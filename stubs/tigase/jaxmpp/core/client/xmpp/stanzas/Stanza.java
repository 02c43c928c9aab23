// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

/**
 * A message, presence or iq element with its addressing attributes.
 */
public class Stanza extends Element {

    protected Stanza(String name) {
        super(name);
    }

    public JID getFrom() throws XMLException {
        String from = getAttribute("from");
        return from == null ? null : JID.jidInstance(from);
    }

    public JID getTo() throws XMLException {
        String to = getAttribute("to");
        return to == null ? null : JID.jidInstance(to);
    }

    public void setTo(JID to) throws XMLException {
        setAttribute("to", to == null ? null : to.toString());
    }

    public String getId() throws XMLException {
        return getAttribute("id");
    }

    public void setId(String id) throws XMLException {
        setAttribute("id", id);
    }

    /** The type attribute, or null when it is absent or unknown. */
    public StanzaType getType() throws XMLException {
        String type = getAttribute("type");
        if (type == null) {
            return null;
        }
        try {
            return StanzaType.valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setType(StanzaType type) throws XMLException {
        setAttribute("type", type == null ? null : type.name());
    }

    /** Text of the named child, or null. */
    protected String getChildValue(String childName) throws XMLException {
        Element child = getFirstChild(childName);
        return child == null ? null : child.getValue();
    }

    /** Sets the text of the named child; null removes the child. */
    protected void setChildValue(String childName, String value) throws XMLException {
        Element child = getFirstChild(childName);
        if (value == null) {
            if (child != null) {
                removeChild(child);
            }
            return;
        }
        if (child == null) {
            child = addChild(new Element(childName));
        }
        child.setValue(value);
    }
}
