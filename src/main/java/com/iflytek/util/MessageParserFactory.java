/*
 * Maps a frame's type byte to a message object and to the header shape MessageParser must read
 * before the body, then parses that body and notifies the listener only on success.
 */
package com.iflytek.util;

import java.io.DataInputStream;
import java.io.IOException;

public class MessageParserFactory
{
	public static BaseMessage createMessage(int type)
	{
		BaseMessage msg = null;
		switch (type)
		{
		// Both retrans directions share one class with a text body, PCM_DATA gets the same class
		// with a PCM body, and unknown types give null.
		case MessageGenerator.BizType.Retrans2App:
		case MessageGenerator.BizType.Retrans2TVBOX:
			msg = new RetransMessage(RetransMessage.Message_Type.DATA_STRING);
			break;
		case MessageGenerator.BizType.HeartBeat:
			msg = new HeartBeatMessage();
			break;
		case MessageGenerator.BizType.PCM_DATA:
			msg = new RetransMessage(RetransMessage.Message_Type.DATA_PCM);
		default:
			break;
		}

		return msg;
	}

	public static boolean hasDataSizeField(int type)
	{
		boolean has = true;
		switch (type)
		{
		case MessageGenerator.BizType.HeartBeat:
			has = false;
			break;
		default:
			break;
		}
		return has;
	}

	public static boolean hasSeqField(int type)
	{
		boolean has = false;
		switch (type)
		{
		case MessageGenerator.BizType.Retrans2App:
		case MessageGenerator.BizType.Retrans2TVBOX:
		case MessageGenerator.BizType.PCM_DATA:
			has = true;
			break;
		}
		return has;
	}

	/**
	 * seq is -1 for types without a sequence field. Listener, remote address and sequence are
	 * attached before parsing; an unknown type or an IOException during parsing both return false,
	 * which MessageParser treats as a bad frame.
	 */
	public static boolean parseMsgAndNotify(int type, byte seq, DataInputStream in, MessageParser.IOnCloudMessageListener listener, String remoteIp)
	{
		boolean success = false;
		BaseMessage msg = createMessage(type);
		if (msg != null)
		{
			msg.setListener(listener);
			msg.setRemoteIp(remoteIp);
			msg.setSequence(seq);
			try
			{
				success = msg.parse(in);
				if (success)
				{
					msg.notifyMsg();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			success = false;
		}
		return success;
	}
}
