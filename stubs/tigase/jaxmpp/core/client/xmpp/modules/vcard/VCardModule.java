// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.vcard;

import org.jivesoftware.smack.provider.ProviderManager;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SmackBridge;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * Reads vCards (XEP-0054). Smack's vCard provider is replaced by one that keeps the element as it
 * came, so that the card gets all its fields (Smack's drops for instance a PHOTO without TYPE).
 */
public class VCardModule extends AbstractModule {

    static {
        ProviderManager.addIQProvider("vCard", VCard.XMLNS, SmackBridge.ELEMENT_IQ_PROVIDER);
    }

    /** Gets the card of a vcard-temp answer. */
    public abstract static class VCardAsyncCallback implements AsyncCallback {

        protected abstract void onVCardReceived(VCard vcard) throws XMLException;

        @Override
        public void onSuccess(Stanza responseStanza) throws JaxmppException {
            onVCardReceived(VCard.fromElement(responseStanza.getChildrenNS("vCard", VCard.XMLNS)));
        }
    }

    public void retrieveVCard(JID jid, VCardAsyncCallback callback) throws JaxmppException {
        IQ iq = IQ.create();
        iq.setType(StanzaType.get);
        iq.setTo(jid);
        Element vCard = iq.addChild(new Element("vCard"));
        vCard.setAttribute("xmlns", VCard.XMLNS);
        context.getWriter().write(iq, callback);
    }
}
