// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.j2se;

/**
 * Where and as whom to log in. The server and port default to the domain of the user address and
 * 5222.
 */
public class ConnectionConfiguration {

    private String server;
    private int port = 5222;
    private boolean useSASL = true;
    private boolean disableTLS;
    private String userJID;
    private String userPassword;
    private String resource;

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    /** Only SASL login is supported. */
    public void setUseSASL(boolean useSASL) {
        this.useSASL = useSASL;
    }

    public boolean isUseSASL() {
        return useSASL;
    }

    /** With TLS enabled it is used when the server offers it. */
    public void setDisableTLS(boolean disableTLS) {
        this.disableTLS = disableTLS;
    }

    public boolean isDisableTLS() {
        return disableTLS;
    }

    public void setUserJID(String userJID) {
        this.userJID = userJID;
    }

    public String getUserJID() {
        return userJID;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }
}
