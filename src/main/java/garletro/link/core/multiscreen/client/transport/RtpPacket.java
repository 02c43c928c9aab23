/*
 * Wraps a caller-owned byte array as an RTP packet and reads and writes the 12-byte fixed header
 * fields big-endian, directly in that array. The public length field holds the number of valid
 * bytes and is set by the socket on receive. Each header field getter and setter first checks that
 * length is at least 12; otherwise it does nothing or returns 0 or false. The header size, and so
 * the payload length, grows by four bytes per CSRC count.
 */
package garletro.link.core.multiscreen.client.transport;

import garletro.link.core.multiscreen.utils.Random;

public class RtpPacket {
	// Fields that reflect the header
	private static final int RTP_VERSION = 2;
	private static final int RTP_HEARDER_LEN = 12;
	public byte[] buffer;
	/**
	 * A bufferSize below 12 is raised to 12 so the header can be written. The constructor then
	 * overwrites the first 12 bytes of buffer with version 2, payload type 15 and a random
	 * sequence number, timestamp and SSRC.
	 */
	public RtpPacket(byte[] buffer, int bufferSize) {
		this.buffer = buffer;
		this.length = bufferSize;
		if(this.length < RTP_HEARDER_LEN)
		{
			this.length = RTP_HEARDER_LEN;
		}
		// Create a RTP header with a sequence number
        initWithPayloadType(15); 
	}	
	
	/**
	 * Returns value with bit pos set or cleared. To clear, it first sets the bit and then XORs it
	 * off; for example, value 0x85 with pos 7 gives 0x05.
	 */
	private static byte setBit(boolean bit, byte value, int pos)
	{		
		if(bit)
			return (byte) (value | 0x01 << pos);		
		else
			return (byte) ((value | 0x01 << pos) ^ 0x01 << pos);
	}

    /**
     * Here length is an end index, not a count: the bytes from offset to length-1 are read
     * big-endian. For example, 0x01 and 0x02 at indexes 2..3 give 258.
     */
    private static long readLong(byte[] data,int offset, int length) {
        long result = 0;
        for (int i = offset; i < length; i++) {
          result = (result << 8) + (data[i] & 0xff);
        }

        return result;
      }
    
    private static void writeIntBytes(int toWrite,byte[] data, int offset, int length){
    	writeLong(toWrite, data, offset, length);
    }

    /**
     * Writes the low bytes of toWrite big-endian into indexes offset to length-1, starting with
     * the last byte. Higher bytes are dropped, so a timestamp wider than 32 bits keeps only its
     * low 32 bits. For negative input, the % 256 and the byte cast still give the correct low
     * byte.
     */
    private static void writeLong(long toWrite, byte[] data,
            int offset, int length) {
          for (int i = length - 1; i >= offset; i--) {
            data[i] = (byte) (toWrite % 256);
            toWrite = toWrite >> 8;
          }
    }
    
    
    private static boolean isBitSet(byte toCheck, int bitIndex) {
            return (toCheck & 0xff) >> bitIndex == 1;
    }
    
    private static int readInt(byte[] data,int offset, int length) {
        return (int)readLong(data,offset,length);
    }
    
    
	/**
	 * The header is 12 bytes plus 4 per CSRC. When length is below 12, the whole length counts as
	 * header, so the payload is empty.
	 */
	public int getHeaderSize(){
		int size = RTP_HEARDER_LEN;
		if(this.length >= RTP_HEARDER_LEN)
		{
			int csrcCount = getCsrcCount();
			size = size + csrcCount * 4;
		}
		else
		{
			size = this.length;
		}
		return size;
	}
	
	public int getPayloadLength(){
		int ret = 0;
		if(this.length >= RTP_HEARDER_LEN)
		{
			ret = this.length - getHeaderSize();
		}
		return ret;
	
	}
	
	public void setPayloadLength(int payloadLength)
	{
		// Works out length from a payload size, so the CSRC count must already be written in the
		// buffer.
		this.length = payloadLength + getHeaderSize();
	}

	public void setVersion(int value) {
		if(this.length >= RTP_HEARDER_LEN)
		{
			// Set bit 6 and 7 to the version size
			value = (value & 0x03) << 6;
			// Keeps the low six bits of byte 0 and puts the version into the top two bits. For
			// example, version 2 sets 0x80.
			buffer[0] = (byte) (buffer[0] & 0x3f | value);
		}
	}

	public void setPayloadType(int pt) {
		if(this.length >= RTP_HEARDER_LEN)
		{
			pt = pt & 0x7f; // Make sure
			// Only store the val in first 7 bits
			byte b1 = (byte) (buffer[1] & 0x80);
			b1 = (byte) (b1 | pt);
			buffer[1] = b1;
		}

	}

	public void setSequenceNumber(int num) {
		
		if(this.length >= RTP_HEARDER_LEN)
		{			
			// Written to bytes 2-3 big-endian. Only the low 16 bits of num survive, so 65536 wraps
			// to 0.
			writeIntBytes(num,buffer,2,4);
		}

	}

	public void setTimestamp(long timestamp) {
		if(this.length >= RTP_HEARDER_LEN)
		{
			writeLong(timestamp, buffer, 4, 8);
			
		}
	}

	public void setSsrc(long ssrc) {
		if(this.length >= RTP_HEARDER_LEN)
		{
			writeLong(ssrc,buffer,8,12);
			
		}
	}

	//--------------------------
	// setMarker
	//--------------------------
	public void setMarker(boolean marker) {
		if(this.length >= RTP_HEARDER_LEN)
		{
			buffer[1] = setBit(marker, buffer[1],7);
		}
	}

	
	public void setHeader(int pt, int sequenceNumber,long timeStamp,long ssrc){
		setVersion(RTP_VERSION);
		setPayloadType(pt);
		setSequenceNumber(sequenceNumber);
		setTimestamp(timeStamp);
		setSsrc(ssrc);
	}
	
	/**
	 * initHeader
	 * 
	 * @param pt
	 *            the payload type.
	 * @see #initWithPayloadType(int pt)
	 */
	public void initHeader(int pt, long ssrc) {				
		// The sequence number and the timestamp start at random values.
		setHeader(pt, Random.nextInt(), Random.nextLong(), ssrc);
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void initWithPayloadType(int pt) {
		long ssrc = Random.nextLong();		
		initHeader(pt, ssrc);
		
	}

	public int getCsrcCount() {
		int count = 0;
		if(this.length >= RTP_HEARDER_LEN)
		{				
			// The count is the low four bits of byte 0, read only when isBitSet reports bit 4;
			// otherwise it is 0.
			if(isBitSet(buffer[0],4))
			{
				// This mean that we use the header extension
				byte nb = buffer[0];
				nb &= 0x0f;
				count = nb;
			}
		}
		return count;
	}

	/**
	 * 获取RTP序列号
	 */
	public int getSequenceNumber() {
		int ret = 0;
		if(this.length >= RTP_HEARDER_LEN)
		{				
			// Bytes 2-3 as an unsigned value from 0 to 65535, because readLong masks each byte.
			ret = readInt(buffer,2,4);
		}
		return ret;
	}

	public long getTimestamp() {	
		long ret = 0;
		if(this.length >= RTP_HEARDER_LEN)
		{				
			// Bytes 4-7 as an unsigned 32-bit value, held in a long.
			ret = readLong(buffer,4,8);
		}
		return ret;
	}

	public boolean getMarker() {
		boolean ret = false;
		if(this.length >= RTP_HEARDER_LEN)
		{				
			ret = isBitSet(buffer[1], 7);
		}
		return ret;
	}
	/**
	 * Number of valid bytes in buffer. The sockets set it on receive, and send uses it as the
	 * number of bytes to write.
	 */
	public int length = 0;
}
