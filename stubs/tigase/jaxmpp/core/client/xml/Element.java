// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

/**
 * An XML element: name, attributes (the namespace is the "xmlns" attribute, inherited from the
 * parent when absent), child elements and text.
 */
public class Element {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<Element> children = new ArrayList<Element>();
    private String value;
    private Element parent;

    public Element(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAttribute(String attName) throws XMLException {
        return attributes.get(attName);
    }

    public void setAttribute(String attName, String attValue) throws XMLException {
        if (attValue == null) {
            attributes.remove(attName);
        } else {
            attributes.put(attName, attValue);
        }
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    /** The element's namespace: its own xmlns attribute, otherwise the parent's namespace. */
    public String getXMLNS() throws XMLException {
        String xmlns = attributes.get("xmlns");
        if (xmlns == null && parent != null) {
            return parent.getXMLNS();
        }
        return xmlns;
    }

    public String getValue() throws XMLException {
        return value;
    }

    public void setValue(String value) throws XMLException {
        this.value = value;
    }

    public Element getParent() {
        return parent;
    }

    public Element addChild(Element child) throws XMLException {
        child.parent = this;
        children.add(child);
        return child;
    }

    public void removeChild(Element child) throws XMLException {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public List<Element> getChildren() throws XMLException {
        return new ArrayList<Element>(children);
    }

    /** Children with this name, or null when there is none. */
    public List<Element> getChildren(String name) throws XMLException {
        List<Element> result = new ArrayList<Element>();
        for (Element child : children) {
            if (child.name.equals(name)) {
                result.add(child);
            }
        }
        return result.isEmpty() ? null : result;
    }

    /** The first child with this name and namespace, or null. */
    public Element getChildrenNS(String name, String xmlns) throws XMLException {
        for (Element child : children) {
            if (child.name.equals(name) && xmlns.equals(child.getXMLNS())) {
                return child;
            }
        }
        return null;
    }

    public Element getFirstChild() throws XMLException {
        return children.isEmpty() ? null : children.get(0);
    }

    public Element getFirstChild(String name) throws XMLException {
        for (Element child : children) {
            if (child.name.equals(name)) {
                return child;
            }
        }
        return null;
    }

    public String getAsString() throws XMLException {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            sb.append(' ').append(attribute.getKey()).append("=\"")
                    .append(StringUtils.escapeForXmlAttribute(attribute.getValue())).append('"');
        }
        if (children.isEmpty() && value == null) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (value != null) {
            sb.append(StringUtils.escapeForXmlText(value));
        }
        for (Element child : children) {
            child.write(sb);
        }
        sb.append("</").append(name).append('>');
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }
}
