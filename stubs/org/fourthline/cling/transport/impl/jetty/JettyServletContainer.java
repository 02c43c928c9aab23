/*
 * Stand-in of Cling (org.fourthline.cling) for this build, handing on to jUPnP (org.jupnp),
 * which does the real UPnP work.
 */
package org.fourthline.cling.transport.impl.jetty;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jupnp.transport.spi.ServletContainerAdapter;

/**
 * The embedded Jetty server behind jUPnP's servlet stream server, as Cling's Android stack had it:
 * it serves the UPnP servlet (GENA event callbacks, descriptors) on one connector per local
 * address. Unlike jUPnP 2.7.1's own container, addConnector really binds the connector and returns
 * the port it got, so a port picked by the system is the one advertised.
 */
public class JettyServletContainer implements ServletContainerAdapter {

    protected Server server;

    public JettyServletContainer() {
        resetServer();
    }

    /**
     * Jetty keeps its own thread pool; the executor of jUPnP is not used.
     */
    @Override
    public synchronized void setExecutorService(ExecutorService executorService) {
    }

    @Override
    public synchronized int addConnector(String host, int port) throws IOException {
        ServerConnector connector = new ServerConnector(server, 1, 1);
        connector.setHost(host);
        connector.setPort(port);
        connector.open();
        server.addConnector(connector);
        return connector.getLocalPort();
    }

    @Override
    public synchronized void registerServlet(String contextPath, Servlet servlet) {
        if (server.getHandler() != null) {
            return;
        }
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        if (contextPath != null && contextPath.length() > 0) {
            handler.setContextPath(contextPath);
        }
        handler.addServlet(new ServletHolder(servlet), "/*");
        server.setHandler(handler);
    }

    @Override
    public synchronized void startIfNotRunning() {
        if (!server.isStarted() && !server.isStarting()) {
            try {
                server.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public synchronized void stopIfRunning() {
        if (!server.isStopped() && !server.isStopping()) {
            try {
                server.stop();
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                resetServer();
            }
        }
    }

    protected void resetServer() {
        server = new Server();
    }
}
