package com.zalritix.msg.xmpp;

import java.io.InputStream;

/**
 * An incoming file offer; after accept the file is read from the input stream.
 */
public interface FileTransferRequest {

  void accept();

  void reject();

  InputStream getInputStream();
}
