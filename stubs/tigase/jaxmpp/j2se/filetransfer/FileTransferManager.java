// Stand-in of tigase jaxmpp written for this build: it keeps the jaxmpp API the app calls and hands the work to Smack.
package tigase.jaxmpp.j2se.filetransfer;

import java.io.File;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jxmpp.jid.impl.JidCreate;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.j2se.Jaxmpp;

/**
 * File transfer (XEP-0096) on Smack's FileTransferManager.
 */
public class FileTransferManager {

    private final Jaxmpp jaxmpp;

    public FileTransferManager(Jaxmpp jaxmpp) {
        this.jaxmpp = jaxmpp;
    }

    /** Offers the file to a full address; the transfer goes on in the background. */
    public void sendFile(JID to, File file) throws JaxmppException {
        AbstractXMPPConnection connection = jaxmpp.getContext().getConnection();
        if (connection == null) {
            throw new JaxmppException("not connected");
        }
        try {
            OutgoingFileTransfer transfer = org.jivesoftware.smackx.filetransfer.FileTransferManager
                    .getInstanceFor(connection).createOutgoingFileTransfer(JidCreate.entityFullFrom(to.toString()));
            transfer.sendFile(file, file.getName());
        } catch (Exception e) {
            throw new JaxmppException("can't send " + file, e);
        }
    }

    public void acceptFile(FileTransfer fileTransfer) throws JaxmppException {
        try {
            fileTransfer.inputStream = fileTransfer.request.accept().receiveFile();
        } catch (Exception e) {
            throw new JaxmppException("can't receive the file", e);
        }
    }

    public void rejectFile(FileTransfer fileTransfer) throws JaxmppException {
        try {
            fileTransfer.request.reject();
        } catch (Exception e) {
            throw new JaxmppException("can't reject the file", e);
        }
    }
}
