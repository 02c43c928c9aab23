/*
 * Sends and receives RTP packets as single UDP datagrams on a bound local port. One DatagramPacket
 * is reused and pointed at the caller's buffer on each call. After the first datagram arrives, the
 * socket connects to its sender, so the socket drops later datagrams from other sources.
 */
package garletro.link.core.multiscreen.client.transport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class RtpSocketUDP implements RtpSocket {

	private DatagramSocket socket;
	private DatagramPacket packet;
	InetAddress remoteAddress;
	int remotePort;

	public RtpSocketUDP(int port) {
		// A failed bind is only printed. socket then stays null, and receive and send return
		// without doing anything.
		try {
			this.socket = new DatagramSocket(port);							
			socket.setBroadcast(true);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.packet = new DatagramPacket(new byte[1], 1);
		this.remoteAddress = null;
		this.remotePort = 0;
	}

	public RtpSocketUDP(int port,InetAddress address, int remotePort){
		this(port);
		
		this.remoteAddress = address;
		this.remotePort = remotePort;
	}

	@Override
	public void setReceiveBufferSize(int size) throws SocketException {
		if(socket != null){
			socket.setReceiveBufferSize(size);
		}
	}


	@Override
	public void receive(RtpPacket p) throws IOException {
		packet.setData(p.buffer);
		packet.setLength(p.buffer.length);
		
		if(socket != null)
		{
			socket.receive(packet);
			
			// answer to the first sender
			if(!socket.isConnected())
			{
				socket.connect(packet.getAddress(), packet.getPort());
			}
			p.length = packet.getLength();
		}
	}

	@Override
	public boolean isDatagram() {
		return true;
	}

	@Override
	public void close() {
		if(socket != null){
			socket.close();
		}
	}

	@Override
	public void send(RtpPacket p) throws IOException {
		packet.setData(p.buffer);
		packet.setLength(p.length);
		packet.setAddress(remoteAddress);
		packet.setPort(remotePort);
		if(socket != null){
			socket.send(packet);
		}
		
	}

}
