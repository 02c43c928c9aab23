// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.exceptions;

public class JaxmppException extends Exception {

    public JaxmppException(String message) {
        super(message);
    }

    public JaxmppException(String message, Throwable cause) {
        super(message, cause);
    }

    public JaxmppException(Throwable cause) {
        super(cause);
    }
}
