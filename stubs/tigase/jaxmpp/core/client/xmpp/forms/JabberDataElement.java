// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.forms;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

/**
 * A data form (XEP-0004), the x element in jabber:x:data.
 */
public class JabberDataElement extends Element {

    public static final String XMLNS = "jabber:x:data";

    public JabberDataElement(XDataType type) throws XMLException {
        super("x");
        setAttribute("xmlns", XMLNS);
        setAttribute("type", type.name());
    }

    public void addBooleanField(String var, Boolean value) throws XMLException {
        addField(var, "boolean", value == null ? null : (value ? "1" : "0"));
    }

    public void addListSingleField(String var, String value) throws XMLException {
        addField(var, "list-single", value);
    }

    public void addTextSingleField(String var, String value) throws XMLException {
        addField(var, "text-single", value);
    }

    public void addHiddenField(String var, String value) throws XMLException {
        addField(var, "hidden", value);
    }

    private void addField(String var, String type, String value) throws XMLException {
        Element field = addChild(new Element("field"));
        field.setAttribute("var", var);
        field.setAttribute("type", type);
        if (value != null) {
            field.addChild(new Element("value")).setValue(value);
        }
    }
}
