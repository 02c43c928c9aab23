/*
 * Abstract parsed message: each subclass gives its MessageType, reads its body in parse and
 * delivers itself to a listener. Callers set the listener, sequence and remote IP, then call
 * notifyMsg. notifyMsg calls notifyListener only when a listener is set, so subclass
 * notifyListener code may use mListener without a null check.
 */
package com.iflytek.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public abstract class BaseMessage {
	public enum MessageType {
		HeartBeat,
		Retrans,
	}
	
	protected String mRemoteIp;
	protected byte mSequence;
	protected MessageType mType;
	protected MessageParser.IOnCloudMessageListener mListener;
	
	public abstract MessageType getType();
	
	public abstract boolean parse(DataInputStream aIn) throws IOException;
	
	public void setListener(MessageParser.IOnCloudMessageListener aListener) {
		mListener = aListener;
	}
	
	public void setSequence(byte aSeq){
		mSequence = aSeq;
	}
	
	public void setRemoteIp(String aRemoteIp) {
		mRemoteIp = aRemoteIp;
	}
	
	public String getRemoteIp() {
		return mRemoteIp;
	}
	
	public byte getSequence() {
		return mSequence;
	}
	
	public void notifyMsg() {
		if (mListener != null) {
			notifyListener();
		}
	}
	
	protected abstract void notifyListener();
	
	protected String readString(DataInputStream aIn){
		try {
			// The length is one signed byte, so the most it can give is 127. Zero, a negative
			// length or an IOException returns null, and the bytes are decoded with the platform
			// charset.
			int len = (int)aIn.readByte();
			if (len > 0) {
				byte[] cs = new byte[len];
				// Blocks until cs is filled; an early end of stream yields null.
				aIn.readFully(cs);
				return new String(cs);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected String readLongString(DataInputStream aIn){
		try {
			int len = (int)aIn.readInt();
			if (len > 0) {
				// Reads in chunks of at most 4096 bytes, so the buffer stays small even for a huge
				// length. With len 5000 the reads ask for 4096 and then 904. If the stream ends
				// early, the bytes read so far are returned.
				byte[] cs = new byte[Math.min(len, 4096)];
				ByteArrayOutputStream out = new ByteArrayOutputStream(cs.length);
				int remaining = len;
				while (remaining > 0) {
					int n = aIn.read(cs, 0, Math.min(remaining, cs.length));
					if (n < 0) {
						break;
					}
					out.write(cs, 0, n);
					remaining -= n;
				}
				return new String(out.toByteArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
