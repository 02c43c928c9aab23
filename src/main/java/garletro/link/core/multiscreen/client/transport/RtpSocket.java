/*
 * Lets receivers and senders move RtpPacket data over either TCP or UDP through one interface.
 */
package garletro.link.core.multiscreen.client.transport;

import java.io.IOException;
import java.net.SocketException;

public interface RtpSocket {	

	void setReceiveBufferSize(int size) throws SocketException;
	void receive(RtpPacket p) throws IOException;
	boolean isDatagram();
	void close();
	void send(RtpPacket p) throws IOException;
}
