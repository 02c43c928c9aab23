// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.xmpp.stanzas;

public enum StanzaType {
    get, set, result, error,
    chat, groupchat, headline, normal,
    unavailable, subscribe, subscribed, unsubscribe, unsubscribed, probe
}
