// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

/**
 * Answer to a request: the result, an error with its condition, or no answer in time.
 */
public interface AsyncCallback {

    void onError(Stanza responseStanza, XMPPException.ErrorCondition error) throws JaxmppException;

    void onSuccess(Stanza responseStanza) throws JaxmppException;

    void onTimeout() throws JaxmppException;
}
