/*
 * Decodes the body of a retrans or PCM frame after MessageParser has consumed its sync word, type,
 * sequence and length, and exposes the fields to the listener through onRetransMessage. parse
 * reads into locals and copies them to the fields only when the whole body was read. It gunzips
 * the payload when the extend JSON carries z equal to 1. Message_Type records whether
 * MessageParserFactory built the object for a text or a PCM frame.
 */
package com.iflytek.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;

public class RetransMessage extends BaseMessage
{
	public enum Message_Type
	{
		DATA_STRING, DATA_PCM;
	}

	private long	mTime;

	private String	mUuid;
	private int		mServVersion;
	private int		mClientType;
	private int		mSrcIdType;
	private int		mDstIdType;
	private String	mSrcId;
	private String	mDstId;
	private byte[]	mExtend;
	private byte[]	mMsg;

	private Message_Type mMsgType;
	
	
	
	public RetransMessage(Message_Type msgType)
	{
		super();
		mMsgType = msgType;
	}

	@Override
	public boolean parse(DataInputStream in) throws IOException
	{
		boolean success = true;
		long time = 0;
		String uuid = null;
		int servVersion = 0;
		int clientType = 0;
		int srcIdType = 0;
		int dstIdType = 0;
		String srcId = null;
		String dstId = null;
		byte[] extend = null;
		int extendLength = 0;
		byte[] msg = null;
		int msgLength = 0;

		// The first six bytes of the body are read and discarded; a short read fails the parse.
		byte[] reserved = new byte[6];
		if (in.read(reserved) < reserved.length)
		{
			success = false;
		}
		else
		{
			time = in.readLong();
			uuid = readString(in);
			// The 16-byte signature is read only to move past it; it is not checked here.
			byte[] signature = new byte[16];
			if (in.read(signature) < signature.length)
			{
				success = false;
			}
			else
			{
				servVersion = in.readByte();
				clientType = in.readByte();
				srcIdType = in.readByte();
				srcId = readString(in);
				dstIdType = in.readByte();
				dstId = readString(in);

				extendLength = in.readInt();
				// Each variable section is checked against available() before allocation, so a
				// truncated frame returns false without reading past the end; a length of 0 or
				// less leaves the section null.
				if (extendLength > 0)
				{
					if (extendLength > in.available())
					{
						return false;
					}
					else
					{
						extend = new byte[extendLength];
						if (in.read(extend) < extend.length)
						{
							return false;
						}
					}
				}
				
				msgLength = in.readInt();
				if(msgLength > 0)
				{
					if(msgLength > in.available())
					{
						return false;
					}
					else
					{
						msg = new byte[msgLength];
						if (in.read(msg) < msg.length)
						{
							return false;
						}
					}
				}
			}

		}

		// Fields change only on full success. With a z flag, the stored body is the decompressed
		// payload, while mExtend keeps the flag.
		if (success)
		{
			mTime = time;
			mUuid = uuid;
			mServVersion = servVersion;
			mClientType = clientType;
			mSrcIdType = srcIdType;
			mDstIdType = dstIdType;
			mSrcId = srcId;
			mDstId = dstId;
			mExtend = extend;
			mMsg = msg;
			
			if(mExtend != null && hasZipFlag( getExtendAsString()))
			{
				mMsg = GZIPUtil.decompressGZIP(msg);
			}
		}
		
		
		return success;
	}
	
	public Message_Type getMsgType()
	{
		return mMsgType;
	}

	@Override
	public MessageType getType()
	{
		return MessageType.Retrans;
	}

	/**
	 * Called only after a successful parse, as MessageParserFactory arranges.
	 */
	@Override
	protected void notifyListener()
	{
		mListener.onRetransMessage(this);
	}

	private String transBytes2String(byte[] data)
	{
		// Null becomes an empty string; other bytes are decoded with the platform default charset.
		return data == null ? "" : new String(data);
	}
	
	/**
	 * Mirrors MessageGenerator.addZipFlag: only a JSON object whose z is the number 1 counts as
	 * compressed, and arrays, strings or other JSON give false.
	 */
	private boolean hasZipFlag(String exte)
	{
		boolean has = false;
		JsonObject extObj = null;
		JsonElement extEl = null;
		extEl = new JsonParser().parse(exte);
		if(extEl.isJsonObject())
		{
			extObj = extEl.getAsJsonObject();
			if(extObj.has("z") && extObj.get("z").getAsNumber().intValue() == 1)
			{
				has = true;
			}
		}
		return has;
	}

	public String getExtendAsString()
	{
		return transBytes2String(mExtend);
	}
	
	public String getMsgAsString()
	{
		return transBytes2String(mMsg);
	}

	/**
	 * @return the time
	 */
	public long getTime()
	{
		return mTime;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid()
	{
		return mUuid;
	}

	/**
	 * @return the servVersion
	 */
	public int getServVersion()
	{
		return mServVersion;
	}

	/**
	 * @return the clientType
	 */
	public int getClientType()
	{
		return mClientType;
	}

	/**
	 * @return the srcIdType
	 */
	public int getSrcIdType()
	{
		return mSrcIdType;
	}

	/**
	 * @return the dstIdType
	 */
	public int getDstIdType()
	{
		return mDstIdType;
	}

	/**
	 * @return the srcId
	 */
	public String getSrcId()
	{
		return mSrcId;
	}

	/**
	 * @return the destId
	 */
	public String getDstId()
	{
		return mDstId;
	}

	/**
	 * @return the extend
	 */
	public byte[] getExtend()
	{
		return mExtend;
	}

	/**
	 * @return the msg
	 */
	public byte[] getMsg()
	{
		return mMsg;
	}

}
