// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.modules.vcard;

import tigase.jaxmpp.core.client.SmackBridge;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

/**
 * A vCard (XEP-0054). It keeps every field it was read with, so a card read, changed and published
 * again loses nothing.
 */
public class VCard {

    public static final String XMLNS = "vcard-temp";

    private final Element element;

    public VCard() {
        element = new Element("vCard");
        try {
            element.setAttribute("xmlns", XMLNS);
        } catch (XMLException e) {
            throw new IllegalStateException(e);
        }
    }

    private VCard(Element element) {
        this.element = element;
    }

    /** A card from the vCard element of an answer; an empty card when there is none. */
    public static VCard fromElement(Element vCardElement) throws XMLException {
        if (vCardElement == null) {
            return new VCard();
        }
        return new VCard(SmackBridge.parse(vCardElement.getAsString()));
    }

    public String getNickName() throws XMLException {
        Element nickname = element.getFirstChild("NICKNAME");
        return nickname == null ? null : nickname.getValue();
    }

    public void setNickName(String nickName) throws XMLException {
        child(element, "NICKNAME").setValue(nickName);
    }

    /** The PHOTO/BINVAL text. */
    public String getPhotoVal() throws XMLException {
        Element photo = element.getFirstChild("PHOTO");
        Element binval = photo == null ? null : photo.getFirstChild("BINVAL");
        return binval == null ? null : binval.getValue();
    }

    public void setPhotoVal(String photoVal) throws XMLException {
        child(child(element, "PHOTO"), "BINVAL").setValue(photoVal);
    }

    /** A new vCard element with the card's fields. */
    public Element makeElement() throws XMLException {
        Element copy = SmackBridge.parse(element.getAsString());
        if (copy.getAttribute("xmlns") == null) {
            copy.setAttribute("xmlns", XMLNS);
        }
        return copy;
    }

    private static Element child(Element parent, String name) throws XMLException {
        Element child = parent.getFirstChild(name);
        if (child == null) {
            child = parent.addChild(new Element(name));
        }
        return child;
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
