// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.j2se;

import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceStore;

public class J2SEPresenceStore extends PresenceStore {
}
