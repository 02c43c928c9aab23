/*
 * Wraps one incoming Jaxmpp file transfer together with its manager, so callers can accept or
 * reject it or read its data through the FileTransferRequest interface. Accept and reject failures
 * are logged, not thrown, so the caller cannot tell whether either took effect.
 */
package com.zalritix.msg.xmpp.jaxmpp;

import com.zalritix.msg.xmpp.FileTransferRequest;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.j2se.filetransfer.FileTransfer;
import tigase.jaxmpp.j2se.filetransfer.FileTransferManager;

public class JaxmppFileTransferRequest implements FileTransferRequest {

  private static final Logger log = LoggerFactory.getLogger(JaxmppFileTransferRequest.class);

  private FileTransferManager manager;
  private FileTransfer fileTransfer;

  JaxmppFileTransferRequest(FileTransferManager manager, FileTransfer fileTransfer) {
    this.manager = manager;
    this.fileTransfer = fileTransfer;
  }

  @Override
  public void accept() {
    try {
      manager.acceptFile(fileTransfer);
    } catch (JaxmppException e) {
      log.error("can't accept file", e);
    }
  }

  @Override
  public void reject() {
    try {
      manager.rejectFile(fileTransfer);
    } catch (JaxmppException e) {
      log.error("reject error", e);
    }
  }

  @Override
  public InputStream getInputStream() {
    // Returns the transfer's stream as the library holds it; nothing here checks that the transfer
    // was accepted first.
    return fileTransfer.getInputStream();
  }

}
