// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

/**
 * A bare address, localpart@domain (the localpart may be absent).
 */
public class BareJID implements Comparable<BareJID> {

    private final String localpart;
    private final String domain;

    private BareJID(String localpart, String domain) {
        this.localpart = localpart;
        this.domain = domain;
    }

    /** Parses "local@domain" or "local@domain/resource"; the resource is dropped. */
    public static BareJID bareJIDInstance(String jid) {
        String bare = jid;
        int slash = bare.indexOf('/');
        if (slash >= 0) {
            bare = bare.substring(0, slash);
        }
        int at = bare.indexOf('@');
        if (at >= 0) {
            return new BareJID(bare.substring(0, at).toLowerCase(), bare.substring(at + 1).toLowerCase());
        }
        return new BareJID(null, bare.toLowerCase());
    }

    public static BareJID bareJIDInstance(String localpart, String domain) {
        return new BareJID(localpart == null ? null : localpart.toLowerCase(), domain.toLowerCase());
    }

    public String getLocalpart() {
        return localpart;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return localpart == null ? domain : localpart + "@" + domain;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BareJID && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(BareJID o) {
        return toString().compareTo(o.toString());
    }
}
