// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xml;

public class ElementFactory {

    private ElementFactory() {
    }

    public static Element create(String name) {
        return new Element(name);
    }
}
