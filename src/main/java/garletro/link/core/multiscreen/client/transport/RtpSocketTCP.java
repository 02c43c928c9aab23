/*
 * Carries RTP packets over a TCP stream, framing each one as a four-byte magic head, a four-byte
 * little-endian length and then the packet bytes. Built with a port, it listens and accepts one
 * connection lazily on the first receive. Built with an address and port, it connects lazily on
 * the first send. receive resynchronises by scanning the stream byte by byte for the magic head,
 * so stray bytes before a frame are skipped. A receive buffer size set before the sockets exist is
 * stored and applied to each socket when it is created.
 */
package garletro.link.core.multiscreen.client.transport;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;

public class RtpSocketTCP implements RtpSocket{

	private ServerSocket serverSocket = null;

	
	public RtpSocketTCP(int port){
		try {
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			e.printStackTrace();			
			// A failed bind leaves serverSocket null, and receive() then throws
			// IOException.
			Log.e("RtpSocketTCP","RtpSocketTCP<" + port + "> error<" + e.getStackTrace().toString() + ">");
		}
	}
	
	private Socket socket = null;
	private Socket clientSocket = null;
	
	InetAddress remoteAddress;
	int remotePort;
	
	private int sendBufferSize = -1;
	private int receiveBufferSize = -1;
	public RtpSocketTCP(InetAddress address, int port){
		this.remoteAddress = address;
		this.remotePort = port;
	}
	
	private BufferedOutputStream out = null;
	
	
	/**
	 * Loops until toRead bytes have arrived and then returns toRead. End of stream throws, and a
	 * zero-byte read sleeps 5 ms and retries. An interrupt during that sleep becomes an
	 * IOException.
	 */
	private int readFully(InputStream in, byte[] array, int offset, int toRead)
			throws IOException {
		int read = 0;
		while (read < toRead) {
			int count = in.read(array, offset + read, toRead - read);
			if (count < 0) {
				throw new IOException("maybe end of stream");
			} else if (count == 0) {
				//没有读到数据，就等待一会儿
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
					throw new IOException("maybe end of stream 2");
				}

			} else {
				read += count;
			}
		}
		return read;
	}
	
	/**
	 * Keeps the last four bytes read in a sliding window and returns once they equal magicHead, so
	 * the next byte in the stream is the first length byte. End of stream at any point throws.
	 */
	private void readUntilMagicHead(InputStream in) throws IOException{
		
		byte[] magicValue = new byte[4];		
        ByteBuffer buffer = ByteBuffer.wrap(magicValue);
        buffer.clear();
        int tempByte = in.read();
        
        if(tempByte == -1){
        	throw new IOException("readUntilMagicHead maybe end of stream");
        }
        else{
        	buffer.put((byte)(tempByte & 0xff));
        }
        
		// Until the window is full, the unwritten slots stay 0, so the array cannot match yet. For
		// example, with the stream 00 f0 f7 99 99, the window after four bytes is 00 f0 f7 99, and
		// the fifth byte shifts it into the magic head.
		while(!isMagicHead(magicValue)){
			tempByte = in.read();			
			  if(tempByte == -1){
		        	throw new IOException("readUntilMagicHead maybe end of stream 2");
		        }
			  else{
				  tempByte = (byte)(tempByte & 0xff);
			  }
			  
	        // When the window is full, flip and get drop the oldest byte, and compact moves the
	        // other three bytes to the front. That leaves position 3 free for the new byte.
	        if(buffer.position()==buffer.limit())
	        {
	        	buffer.flip();
	            //drop the magic head's first byte
	            buffer.get();
	            buffer.compact();   
	        }
	        
	        buffer.put((byte)tempByte);
		}
		
	}
	
	private boolean isMagicHead(byte[] mValue)
	{
		boolean ret = false;
		
		if(mValue != null && mValue.length == magicHead.length){
			ret = true;
			for (int index = 0; index < magicHead.length; index++) {
				if(mValue[index] != magicHead[index]){
					ret = false;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * For example, 300 gives 2c 01 00 00.
	 */
	private byte[] toLittleEndianBytes(int value){
		byte[] retData = new byte[4];
		
		retData[0] = (byte)(value & 0xff);
		retData[1] = (byte)((value >> 8) & 0xff);
		retData[2] = (byte)((value >> 16) & 0xff);
		retData[3] = (byte)((value >> 24) & 0xff);
		
		
		return retData;
	}
	
	private int readLittleEndianInt(byte[] data, int offset)
	{
		int ret = 0;
		
		// Puts the four bytes together with the lowest first. A top byte of 0x80 or more gives a
		// negative int, which receive rejects.
		ret = (data[0 + offset] & 0xff) | ((data[1 + offset] & 0xff) << 8) | ((data[2 + offset] & 0xff) << 16) | ((data[3 + offset] & 0xff) << 24);
		
		return ret;
	}
	
    /**
     * Marks the start of every frame, both when sending and when receiving.
     */
    private static byte[] magicHead = { (byte) 0xf0, (byte) 0xf7, (byte) 0x99,
                          (byte) 0x99 };
	@Override
	public void setReceiveBufferSize(int size) throws SocketException {
		// Applies the size to sockets that already exist, and stores it for sockets created later
		// in receive or send.
		if(clientSocket != null){
			clientSocket.setReceiveBufferSize(size);
		}
		
		if(socket != null){
			socket.setReceiveBufferSize(size);
		}
		receiveBufferSize = size;
	}

	@Override
	public void receive(RtpPacket p) throws IOException {
		// Only the first call blocks in accept. Later calls reuse the same connection, so further
		// connections to the port are not accepted by them.
		if(socket == null){
			if(serverSocket != null){				
				socket = serverSocket.accept();
				if(receiveBufferSize != -1){
					socket.setReceiveBufferSize(receiveBufferSize);
				}
				if(sendBufferSize != -1){
					socket.setSendBufferSize(sendBufferSize);
				}
			}
		}
		
		
		if(socket == null){
			throw new IOException("RtpSocketTCP no server socket");
		}
		InputStream inputStream = socket.getInputStream();

		
		byte[] dataSizeBuffer = new byte[4];
		
		//read until head magic
		readUntilMagicHead(inputStream);
		
		//read the data size
		readFully(inputStream, dataSizeBuffer, 0, 4);
		
        int dataSize = readLittleEndianInt(dataSizeBuffer,0);
        
        // A negative size, or one larger than the caller's buffer, throws after the length has
        // been read but before the body. The next call then scans forward for the next magic head,
        // passing over the unread body.
        if(dataSize < 0){
    		Log.e("RtpSocketTCP","invalid RtpPacket size <" + dataSize + ">");
    		throw new IOException("invalid RtpPacket size <" + dataSize + ">");
        }
        
        if(dataSize > p.getBuffer().length){

    		Log.e("RtpSocketTCP","need bigger RtpPacket buffer <" 
    				+ dataSize  + ">" + " <" +
    				p.buffer.length + ">");
    		throw new IOException("need bigger RtpPacket buffer <" 
    				+ dataSize  + ">" + " <" +
    				p.buffer.length + ">");
        }
        
		
        // length becomes exactly dataSize, because readFully only returns after reading all of it.
        p.length = readFully(inputStream, p.getBuffer(), 0, dataSize);
	}

	@Override
	public boolean isDatagram() {		
		return false;
	}

	@Override
	public void close() {

		// close sets every socket to null, so after it receive throws for lack of a socket, while
		// send would open a new connection.
		if(socket != null){
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;			
		}		

		if(serverSocket != null){
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			serverSocket = null;			
		}
		
		
		if(clientSocket != null){
			try {
				clientSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			clientSocket = null;			
		}
	}

    

	@Override
	public void send(RtpPacket p) throws IOException {
		// each packet is framed as magic head, little-endian length, data
		
		if(clientSocket == null || !clientSocket.isConnected()){			
			// Connects when there is no socket or the socket has never connected. Each new
			// connection gets a new buffered stream.
			clientSocket = new Socket(remoteAddress, remotePort);
			if(clientSocket != null && receiveBufferSize != -1){
				clientSocket.setReceiveBufferSize(receiveBufferSize);
			}
			
			if(clientSocket != null && sendBufferSize != -1){
				clientSocket.setSendBufferSize(sendBufferSize);
			}
			
			out = new BufferedOutputStream(clientSocket.getOutputStream());
		}
		
		if(out != null){			
			// Flushing after each frame sends it at once instead of waiting for the buffer to
			// fill.
			out.write(magicHead,0,magicHead.length);		
			out.write(toLittleEndianBytes(p.length));
			out.write(p.buffer,0,p.length);
	        out.flush();
		}
	}

}
