// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import java.util.Map;

import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;
import org.jxmpp.jid.impl.JidCreate;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

/**
 * Turns element trees into Smack stanzas and back, through their XML, so that every child element
 * (extensions included) goes across as it is. An iq goes out as it was built, not through Smack's
 * providers, which keep only the fields they know.
 */
public final class SmackBridge {

    private static final String CLIENT_NAMESPACE = "jabber:client";

    private SmackBridge() {
    }

    /** The Smack stanza to send for a stanza element. */
    public static org.jivesoftware.smack.packet.Stanza toSmack(Element stanza) throws JaxmppException {
        if ("iq".equals(stanza.getName())) {
            return toRawIQ(stanza);
        }
        boolean addedNamespace = stanza.getAttribute("xmlns") == null;
        if (addedNamespace) {
            // Children without their own namespace then belong to jabber:client, as on the wire.
            stanza.setAttribute("xmlns", CLIENT_NAMESPACE);
        }
        try {
            return PacketParserUtils.parseStanza(stanza.getAsString());
        } catch (Exception e) {
            throw new JaxmppException("can't convert stanza " + stanza, e);
        } finally {
            if (addedNamespace) {
                stanza.setAttribute("xmlns", null);
            }
        }
    }

    /** An iq carrying its child element as built. */
    private static final class RawIQ extends org.jivesoftware.smack.packet.IQ {

        private final Element child;

        RawIQ(Element child) throws XMLException {
            super(child.getName(), child.getXMLNS());
            this.child = child;
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            try {
                for (Map.Entry<String, String> attribute : child.getAttributes().entrySet()) {
                    if (!"xmlns".equals(attribute.getKey())) {
                        xml.attribute(attribute.getKey(), attribute.getValue());
                    }
                }
                if (child.getFirstChild() == null && child.getValue() == null) {
                    xml.setEmptyElement();
                    return xml;
                }
                xml.rightAngleBracket();
                if (child.getValue() != null) {
                    xml.append(StringUtils.escapeForXmlText(child.getValue()));
                }
                for (Element grandChild : child.getChildren()) {
                    xml.append(grandChild.getAsString());
                }
            } catch (XMLException e) {
                throw new IllegalStateException(e);
            }
            return xml;
        }
    }

    private static org.jivesoftware.smack.packet.IQ toRawIQ(Element stanza) throws JaxmppException {
        Element child = stanza.getFirstChild();
        if (child == null) {
            throw new JaxmppException("iq without child element");
        }
        RawIQ iq = new RawIQ(child);
        try {
            String type = stanza.getAttribute("type");
            iq.setType(org.jivesoftware.smack.packet.IQ.Type.fromString(type == null ? "get" : type));
            if (stanza.getAttribute("to") != null) {
                iq.setTo(JidCreate.from(stanza.getAttribute("to")));
            }
        } catch (Exception e) {
            throw new JaxmppException("bad iq " + stanza, e);
        }
        iq.setStanzaId(stanza.getAttribute("id"));
        return iq;
    }

    public static Stanza fromSmack(org.jivesoftware.smack.packet.Stanza stanza) throws XMLException {
        return (Stanza) parse(stanza.toXML().toString());
    }

    /** Reads XML into an element tree; a message, presence or iq root becomes that stanza type. */
    public static Element parse(String xml) throws XMLException {
        try {
            XmlPullParser parser = PacketParserUtils.getParserFor(xml);
            while (parser.getEventType() != XmlPullParser.Event.START_ELEMENT) {
                parser.next();
            }
            return readElement(parser);
        } catch (XMLException e) {
            throw e;
        } catch (Exception e) {
            throw new XMLException("can't parse " + xml, e);
        }
    }

    /** Reads the element the parser is at, up to its end tag. */
    static Element readElement(XmlPullParser parser) throws Exception {
        Deque<Element> open = new ArrayDeque<Element>();
        Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
        Deque<String> namespaces = new ArrayDeque<String>();
        Element root = null;
        XmlPullParser.Event event = parser.getEventType();
        while (true) {
            if (event == XmlPullParser.Event.START_ELEMENT) {
                Element element = open.isEmpty() ? createRoot(parser.getName()) : new Element(parser.getName());
                String namespace = parser.getNamespace();
                String parentNamespace = namespaces.peek();
                if (namespace != null && !namespace.isEmpty() && !namespace.equals(parentNamespace)) {
                    element.setAttribute("xmlns", namespace);
                }
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String prefix = parser.getAttributePrefix(i);
                    String name = prefix == null || prefix.isEmpty()
                            ? parser.getAttributeName(i) : prefix + ":" + parser.getAttributeName(i);
                    element.setAttribute(name, parser.getAttributeValue(i));
                }
                if (open.isEmpty()) {
                    root = element;
                } else {
                    open.peek().addChild(element);
                }
                open.push(element);
                texts.push(new StringBuilder());
                namespaces.push(namespace == null ? "" : namespace);
            } else if (event == XmlPullParser.Event.TEXT_CHARACTERS) {
                if (!texts.isEmpty()) {
                    texts.peek().append(parser.getText());
                }
            } else if (event == XmlPullParser.Event.END_ELEMENT) {
                Element element = open.pop();
                String text = texts.pop().toString();
                namespaces.pop();
                if (element.getFirstChild() == null ? !text.isEmpty() : !text.trim().isEmpty()) {
                    element.setValue(text);
                }
                if (open.isEmpty()) {
                    return root;
                }
            } else if (event == XmlPullParser.Event.END_DOCUMENT) {
                throw new XMLException("unexpected end of document");
            }
            event = parser.next();
        }
    }

    /** Reads the child element of an iq as it is, to go back out unchanged through fromSmack. */
    public static final IQProvider<org.jivesoftware.smack.packet.IQ> ELEMENT_IQ_PROVIDER =
            new IQProvider<org.jivesoftware.smack.packet.IQ>() {
                @Override
                public org.jivesoftware.smack.packet.IQ parse(XmlPullParser parser, int initialDepth,
                        XmlEnvironment xmlEnvironment) throws XmlPullParserException, IOException, SmackParsingException {
                    try {
                        return new RawIQ(readElement(parser));
                    } catch (XmlPullParserException e) {
                        throw e;
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
            };

    private static Element createRoot(String name) {
        if ("message".equals(name)) {
            return new Message();
        } else if ("presence".equals(name)) {
            return new Presence();
        } else if ("iq".equals(name)) {
            return new IQ();
        }
        return new Element(name);
    }
}
