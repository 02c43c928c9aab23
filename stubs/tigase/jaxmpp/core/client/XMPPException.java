// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;

/**
 * An error answered by the other side of a request, with its stanza error condition.
 */
public class XMPPException extends JaxmppException {

    /** Stanza error conditions (RFC 6120) with their legacy codes (XEP-0086). */
    public enum ErrorCondition {
        bad_request(400), conflict(409), feature_not_implemented(501), forbidden(403), gone(302),
        internal_server_error(500), item_not_found(404), jid_malformed(400), not_acceptable(406),
        not_allowed(405), not_authorized(401), policy_violation(403), recipient_unavailable(404),
        redirect(302), registration_required(407), remote_server_not_found(404),
        remote_server_timeout(504), resource_constraint(500), service_unavailable(503),
        subscription_required(407), undefined_condition(500), unexpected_request(400);

        private final int errorCode;

        ErrorCondition(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getElementName() {
            return name().replace('_', '-');
        }
    }

    private final ErrorCondition condition;

    public XMPPException(ErrorCondition condition) {
        super(condition.getElementName());
        this.condition = condition;
    }

    public ErrorCondition getCondition() {
        return condition;
    }
}
