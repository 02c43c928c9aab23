// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.core.client.connector;

import tigase.jaxmpp.core.client.Connector;

/**
 * Holds the connector of the current login.
 */
public class ConnectorWrapper implements Connector {

    private Connector connector;

    public Connector getConnector() {
        return connector;
    }

    public void setConnector(Connector connector) {
        this.connector = connector;
    }
}
