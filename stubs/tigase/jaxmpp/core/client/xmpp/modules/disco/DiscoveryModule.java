// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.disco;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * Service discovery (XEP-0030) requests. Requests from others are answered by Smack's
 * ServiceDiscoveryManager.
 */
public class DiscoveryModule extends AbstractModule {

    public static final String INFO_XMLNS = "http://jabber.org/protocol/disco#info";
    public static final String ITEMS_XMLNS = "http://jabber.org/protocol/disco#items";

    public static class Identity {

        private final String category;
        private final String name;
        private final String type;

        public Identity(String category, String name, String type) {
            this.category = category;
            this.name = name;
            this.type = type;
        }

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /** Reads the identities and features of a disco#info result. */
    public abstract static class DiscoInfoAsyncCallback implements AsyncCallback {

        protected final String requestedNode;

        public DiscoInfoAsyncCallback(String requestedNode) {
            this.requestedNode = requestedNode;
        }

        protected abstract void onInfoReceived(String node, Collection<Identity> identities,
                Collection<String> features) throws XMLException;

        @Override
        public void onSuccess(Stanza responseStanza) throws JaxmppException {
            Element query = responseStanza.getChildrenNS("query", INFO_XMLNS);
            List<Identity> identities = new ArrayList<Identity>();
            List<String> features = new ArrayList<String>();
            String node = requestedNode;
            if (query != null) {
                if (query.getAttribute("node") != null) {
                    node = query.getAttribute("node");
                }
                List<Element> identityElements = query.getChildren("identity");
                if (identityElements != null) {
                    for (Element identity : identityElements) {
                        identities.add(new Identity(identity.getAttribute("category"), identity.getAttribute("name"),
                                identity.getAttribute("type")));
                    }
                }
                List<Element> featureElements = query.getChildren("feature");
                if (featureElements != null) {
                    for (Element feature : featureElements) {
                        features.add(feature.getAttribute("var"));
                    }
                }
            }
            onInfoReceived(node, identities, features);
        }
    }

    public void getInfo(JID jid, DiscoInfoAsyncCallback callback) throws JaxmppException {
        context.getWriter().write(request(jid, INFO_XMLNS, callback.requestedNode), callback);
    }

    public void getItems(JID jid, AsyncCallback callback) throws JaxmppException {
        context.getWriter().write(request(jid, ITEMS_XMLNS, null), callback);
    }

    private static IQ request(JID jid, String xmlns, String node) throws JaxmppException {
        IQ iq = IQ.create();
        iq.setType(StanzaType.get);
        iq.setTo(jid);
        Element query = iq.addChild(new Element("query"));
        query.setAttribute("xmlns", xmlns);
        if (node != null) {
            query.setAttribute("node", node);
        }
        return iq;
    }
}
