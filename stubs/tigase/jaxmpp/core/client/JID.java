// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

/**
 * A full or bare address: a BareJID and an optional resource.
 */
public class JID implements Comparable<JID> {

    private final BareJID bareJid;
    private final String resource;

    private JID(BareJID bareJid, String resource) {
        this.bareJid = bareJid;
        this.resource = resource;
    }

    public static JID jidInstance(String jid) {
        int slash = jid.indexOf('/');
        String resource = slash >= 0 ? jid.substring(slash + 1) : null;
        return new JID(BareJID.bareJIDInstance(jid), resource);
    }

    public static JID jidInstance(BareJID bareJid) {
        return new JID(bareJid, null);
    }

    public BareJID getBareJid() {
        return bareJid;
    }

    public String getResource() {
        return resource;
    }

    @Override
    public String toString() {
        return resource == null ? bareJid.toString() : bareJid + "/" + resource;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof JID && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(JID o) {
        return toString().compareTo(o.toString());
    }
}
