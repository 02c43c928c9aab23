/*
 * Reassembles frames from chunks of a byte stream and hands each complete frame to
 * MessageParserFactory, which builds the message and notifies the listener. handleBinaryMsg joins
 * any leftover bytes from the previous chunk, and parseMsg runs read, which calls readMsg until a
 * frame is incomplete or malformed or the input is used up. An incomplete tail is kept in
 * mMsgBuffer for the next call, so one parser instance serves one stream.
 */
package com.iflytek.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MessageParser
{
	public interface IOnCloudMessageListener
	{
		public void onRetransMessage(RetransMessage message);

		public void onHeartBeat(HeartBeatMessage message);
	}

	/**
	 * Unparsed tail of the previous chunk; only the first mMsgBufferLength bytes are valid, and
	 * the array may be larger.
	 */
	private byte[]					mMsgBuffer;
	private int						mMsgBufferLength;
	private IOnCloudMessageListener	mListener;
	private String					mRemoteIpAddress;

	public MessageParser(IOnCloudMessageListener listener)
	{
		mListener = listener;
	}

	public void handleBinaryMsg(byte[] msg, int position, int length, String remoteIp)
	{
		mRemoteIpAddress = remoteIp;
		// A chunk that starts with the sync word begins a new frame, so any leftover is dropped
		// instead of prepended.
		if (MessageGenerator.isFitAsynWord(msg))
		{
			mMsgBuffer = null;
			mMsgBufferLength = 0;
		}
		if (mMsgBuffer != null && mMsgBufferLength > 0)
		{
			byte[] newMsg = new byte[mMsgBufferLength + length];
			System.arraycopy(mMsgBuffer, 0, newMsg, 0, mMsgBufferLength);
			System.arraycopy(msg, position, newMsg, mMsgBufferLength, length);
			msg = newMsg;
			length += mMsgBufferLength;
			position = 0;
		}
		parseMsg(msg, position, length);
	}

	private void parseMsg(byte[] msg, int position, int length)
	{
		ByteArrayInputStream input = new ByteArrayInputStream(msg, position, length);
		DataInputStream in = new DataInputStream(input);
		int status;
		try
		{
			status = read(in);
			if (status > 0)
			{
				if (mMsgBuffer == null || mMsgBuffer.length < status)
				{
					mMsgBuffer = new byte[status];
				}
				// status counts the unread bytes from the frame that stopped parsing, and they sit
				// at the end of the input, so the last status bytes are copied, header included.
				System.arraycopy(msg, position + length - status, mMsgBuffer, 0, status);
				mMsgBufferLength = status;
			}
			else if (status < 0)
			{
				// 错误消息
				mMsgBufferLength = 0;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				input.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private int readMsg(DataInputStream in) throws IOException
	{
		int retLen = -1;
		int totalLen = in.available();
		// Returns 0 after a frame is parsed and delivered, a positive count of bytes to keep when
		// the frame is incomplete, and -1 on a wrong sync word or a failed parse. totalLen is
		// measured before reading, so a positive result also covers header bytes already read.
		if (totalLen < 5) // asyn + type
		{
			retLen = totalLen;
		}
		else
		{
			if (in.readInt() == MessageGenerator.ASYN_WORD)
			{
				byte type = in.readByte();
				boolean hasSeq = MessageParserFactory.hasSeqField(type);
				byte seq = -1;
				boolean hasDataSizeField = MessageParserFactory.hasDataSizeField(type);
				// With a sequence the header is 4 + 1 + 1 + 4 = 10 bytes, otherwise 9; a heartbeat
				// needs only its 5 bytes of sync and type.
				int headLen = hasSeq ? 4 + 1 + 1 + 4 : 4 + 1 + 4;
				if (totalLen < (hasDataSizeField ? headLen : 4 + 1 + (hasSeq ? 1 : 0)))
				{
					retLen = totalLen;
				}
				else
				{
					if (hasSeq)
					{
						seq = in.readByte();
					}
					// The body is incomplete when fewer bytes than announced follow the header:
					// with 30 available, a 10-byte header and a length of 25, 20 < 25, so all 30
					// bytes are kept.
					if (hasDataSizeField && totalLen - headLen < in.readInt())
					{
						retLen = totalLen;
					}
					else if (MessageParserFactory.parseMsgAndNotify(type, seq, in, mListener, mRemoteIpAddress))
					{
						retLen = 0;
					}
				}
			}
			else
			{
				retLen = -1;
			}
		}
		return retLen;
	}

	private int read(DataInputStream in) throws IOException
	{
		int status = 0;
		do
		{
			// Keeps parsing back-to-back frames in the same chunk until one is incomplete or
			// fails, or no bytes remain.
			status = readMsg(in);
		} while (status == 0 && in.available() != 0);
		return status;
	}

}
