package com.zalritix.msg.xmpp.jaxmpp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.DefaultXMPPStream;

/**
 * Writes through the wrapped stream on a writer thread of its own, in order, so that a caller
 * (the UI thread) never waits for the network. A write that fails there is logged, and a request
 * whose write failed gets onTimeout.
 */
public class AsyncXMPPStream extends DefaultXMPPStream {

  private static final Logger log = LoggerFactory.getLogger(AsyncXMPPStream.class);

  private final DefaultXMPPStream stream;
  private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      Thread thread = new Thread(r, "xmpp writer");
      thread.setDaemon(true);
      return thread;
    }
  });

  public AsyncXMPPStream(DefaultXMPPStream stream) {
    super(stream.getContext());
    this.stream = stream;
  }

  @Override
  public void write(final Element stanza) throws JaxmppException {
    writer.execute(new Runnable() {
      @Override
      public void run() {
        try {
          stream.write(stanza);
        } catch (JaxmppException e) {
          log.error("write failure", e);
        }
      }
    });
  }

  @Override
  public void write(final Element stanza, final AsyncCallback callback) throws JaxmppException {
    writer.execute(new Runnable() {
      @Override
      public void run() {
        try {
          stream.write(stanza, callback);
        } catch (JaxmppException e) {
          log.error("write failure", e);
          try {
            callback.onTimeout();
          } catch (JaxmppException e1) {
            log.error("callback failure", e1);
          }
        }
      }
    });
  }
}
