// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.j2se.connectors.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

import tigase.jaxmpp.core.client.Connector;

/**
 * The TCP connector of one login. Smack opens its socket through this connector's factory, so the
 * socket is the one the connection uses.
 */
public class SocketConnector implements Connector {

    private Socket socket;

    public SocketFactory getSocketFactory() {
        return new SocketFactory() {
            @Override
            public Socket createSocket() throws IOException {
                return keep(SocketFactory.getDefault().createSocket());
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                return keep(SocketFactory.getDefault().createSocket(host, port));
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                return keep(SocketFactory.getDefault().createSocket(host, port, localHost, localPort));
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                return keep(SocketFactory.getDefault().createSocket(host, port));
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                    throws IOException {
                return keep(SocketFactory.getDefault().createSocket(address, port, localAddress, localPort));
            }
        };
    }

    private Socket keep(Socket socket) {
        this.socket = socket;
        return socket;
    }
}
