// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.j2se.filetransfer;

import java.io.InputStream;

import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

/**
 * A file offered to this client (XEP-0096); the stream is there once the offer is accepted.
 */
public class FileTransfer {

    final FileTransferRequest request;
    volatile InputStream inputStream;

    public FileTransfer(FileTransferRequest request) {
        this.request = request;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
