/*
 * Builds the binary frames this client sends over a stream socket and recognises their sync word.
 * Every retrans variant funnels into one of three full builders. Each builder stamps a
 * server-adjusted time, a random uuid and a signature derived from the app key, takes the next
 * sequence number, serialises header and body into a buffer, then patches the length field at
 * offset 6. The OutputStream overloads write the finished frame to the socket while holding a lock
 * on this instance, the same lock the heartbeat uses; the byte[] overloads return the frame for
 * the caller to send. retransZipMsg marks the extend JSON with z set to 1 and gzips the payload
 * first.
 */
package com.iflytek.util;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

public class MessageGenerator
{
	/**
	 * Sync word that opens every frame, written big-endian; MessageParser uses it both to find
	 * frame starts and to reject stray data.
	 */
	public static final int ASYN_WORD = 0x12561234;

	/**
	 * Values for the client-type byte; a TV_BOX client addresses its retrans frames as
	 * Retrans2App, any other client as Retrans2TVBOX.
	 */
	public interface ClientType
	{
		public static final int AndroidApp = 0x15;
		public static final int TV_BOX = 0x0b;
	}

	/**
	 * Frame type byte that follows the sync word. HeartBeat frames carry no sequence or length
	 * field; the three other types carry both, as MessageParserFactory encodes.
	 */
	public interface BizType
	{
		public static final int HeartBeat = 0x63;
		public static final int Retrans2TVBOX = 0x0A;
		public static final int Retrans2App = 0x0B;
		public static final int PCM_DATA = 0x0C;

	}

	private static final String		TAG			= "voicesdk";
	private final byte				mVersion;
	private final byte				mClientType;
	/**
	 * App key: its bytes are written raw into each frame with no length prefix, and it also feeds
	 * every signature.
	 */
	private String mKey;
	/**
	 * Last sequence handed out, 0 before the first frame or after resetSequence; shared by every
	 * retrans call on this instance.
	 */
	private byte					mSequence;
	private final long				mTimeDelta;
	/**
	 * Sequence of the most recent retrans frame built, whether it was returned or written to a
	 * socket.
	 */
	private byte mLastRetransSeq;


	/**
	 * time delta 使用服务器时间减去本地时间
	 */
	public MessageGenerator(String appKey, int version, int clientType, long timeDelta)
	{
		mKey = appKey;
		mVersion = (byte) version;
		mClientType = (byte) clientType;
		mTimeDelta = timeDelta;
	}

	private String genUuid()
	{
		// Dashes are removed, leaving 32 hex characters, which writeString prefixes with a
		// one-byte length.
		return UUID.randomUUID().toString().replace("-", "");
	}

	private long genTimeStamp()
	{
		long currentTime = System.currentTimeMillis();
		// Local clock shifted by mTimeDelta: with a local time of 1000000 and a delta of 1500 the
		// frame carries 1001500.
		return currentTime + mTimeDelta;
	}

	private String genSignature(String uuid, long time)
	{
		// Key, timestamp and uuid are joined by '|'; substring(8, 24) keeps 16 characters, the
		// size of the fixed signature field RetransMessage reads past.
		String expand = String.format(Locale.US, "%s|%d|%s", mKey, time, uuid);
		return MD5Helper.md5Encode(expand).substring(8, 24);
	}

	/**
	 * 有效范围是[1-125]
	 */
	private byte genSequence()
	{
		// Wraps from 125 to 0 before the increment, so the sequence after 125 is 1 and 0 is never
		// returned.
		if (mSequence == 125)
		{
			mSequence = 0;
		}
		return ++mSequence;
	}

	/**
	 * The next frame built after this call gets sequence 1.
	 */
	public void resetSequence()
	{
		mSequence = 0;
	}

	public byte getLastRetransSeq()
	{
		return mLastRetransSeq;
	}

	/**
	 * 返回写入长度，正数表示长度，负数表示失败
	 */
	private int writeString(DataOutputStream out, String str)
	{
		int dataSize = 0;
		// Layout is one length byte, then the low byte of each char as DataOutputStream.writeBytes
		// emits it; a null string becomes a single zero byte.
		dataSize = str == null ? 0 : str.length();
		try
		{
			out.writeByte(dataSize);
			if (dataSize > 0)
			{
				out.writeBytes(str);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// -1 reports the failed write to the caller instead of propagating the IOException.
			dataSize = -1;
		}
		return dataSize;
	}

	public void retrans(OutputStream out, byte bizType, String srcId, byte srcIdType, String dstId, byte[] extend) throws IOException
	{
		// The extend section is sent empty and the given bytes become the message body.
		retrans(out, bizType, srcId, srcIdType, dstId, null, 0, extend, extend.length);
	}

	public void retrans(OutputStream out, byte bizType, String srcId, byte srcIdType, String dstId, byte[] extend, int eLen)
			throws IOException
	{
		retrans(out, bizType, srcId, srcIdType, dstId, null, 0, extend, eLen);
	}

	/**
	 * Same framing, but the bytes are returned instead of written.
	 */
	public byte[] retrans(byte bizType, String srcId, byte srcIdType, String dstId, byte[] extend, int eLen) throws IOException
	{
		return retrans(bizType, srcId, srcIdType, dstId, null, 0, extend, eLen);
	}

	public byte[] retrans(byte bizType, String srcId, byte srcIdType, String dstId, byte[] extend, int eLen, byte msgType)
			throws IOException
	{
		return retrans(bizType, srcId, srcIdType, dstId, null, 0, extend, eLen, msgType);
	}

	public boolean retransZipMsg(OutputStream out, byte bizType, String srcId, byte srcIdType, String dstId, byte[] extend, int eLen,
			byte[] msg, int mLen) throws IOException
	{
		boolean ret = true;
		// Null when the existing extend parses as neither JSON null nor a JSON object; then
		// nothing is sent and false is returned.
		String newExtend = addZipFlag(extend, eLen);
		if (newExtend == null)
		{
			ret = false;
		}
		else
		{
			byte[] zipData = null;
			byte[] newExt = newExtend.getBytes();
			// Only the first mLen bytes are compressed; a copy is made only when the array is
			// longer than that.
			if (mLen == msg.length)
			{
				zipData = GZIPUtil.compressGZIP(msg);
			}
			else
			{
				byte[] buffer = new byte[mLen];
				System.arraycopy(msg, 0, buffer, 0, mLen);
				zipData = GZIPUtil.compressGZIP(buffer);
			}

			// The flagged extend and the compressed bytes replace the originals, so the body
			// length on the wire is the compressed size.
			retrans(out, bizType, srcId, srcIdType, dstId, newExt, newExt.length, zipData, zipData.length);
		}
		return ret;
	}

	public boolean retransZipMsg(OutputStream out, byte bizType, String srcId, byte srcIdType, String dstId, byte[] extend, int eLen,
			byte[] msg) throws IOException
	{
		return retransZipMsg(out, bizType, srcId, srcIdType, dstId, extend, eLen, msg, msg.length);
	}

	public boolean retransZipMsg(OutputStream out, byte bizType, String srcId, byte srcIdType, String dstId, byte[] msg, int mLen)
			throws IOException
	{
		return retransZipMsg(out, bizType, srcId, srcIdType, dstId, null, 0, msg, mLen);
	}


	/**
	 * Frame layout: sync(4), type(1), seq(1), length(4), raw key, time(8), uuid string, 16-char
	 * signature, version, client type, biz type, srcId string, srcIdType, dstId string, extend
	 * length(4) and bytes, body length(4) and bytes.
	 */
	public byte[] retrans(byte bizType, String srcId, byte srcIdType, String dstId, byte[] extend, int eLen, byte[] msg, int mLen)
			throws IOException
	{
		Log.v(TAG, "压缩后size:" + mLen);
		long time = genTimeStamp();
		String uuid = genUuid();
		String signature = genSignature(uuid, time);
		byte[] result = null;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(data);
		out.writeInt(ASYN_WORD);
		out.writeByte(mClientType == ClientType.TV_BOX ? BizType.Retrans2App : BizType.Retrans2TVBOX);
		// The sequence is taken here, so mLastRetransSeq always matches the byte written into this
		// frame.
		mLastRetransSeq = genSequence();
		out.writeByte(mLastRetransSeq);
		out.writeInt(0); // 占位的消息长度
		out.writeBytes(mKey);
		out.writeLong(time);
		writeString(out, uuid);
		out.writeBytes(signature);
		out.writeByte(mVersion);
		out.writeByte(mClientType);
		out.writeByte(bizType);
		writeString(out, srcId);
		out.writeByte(srcIdType);
		writeString(out, dstId);
		out.writeInt(eLen);
		if (eLen > 0)
		{
			out.write(extend, 0, eLen);
		}
		out.writeInt(mLen);
		if (mLen > 0)
		{
			out.write(msg, 0, mLen);
		}

		out.flush();
		int size = data.size();
		result = data.toByteArray();
		byte[] tempResult = new byte[size];
		System.arraycopy(result, 0, tempResult, 0, size);
		// The length covers everything after the 10-byte header (sync, type, seq, length): a
		// 60-byte frame gets 50, written big-endian into bytes 6 to 9.
		System.arraycopy(int2Byte(size - 10), 0, tempResult, 6, 4); // 修改消息的数据段长度

		result = tempResult;
		out.close();
		data.close();
		return result;
	}

	/**
	 * Same frame as above, except the caller supplies the type byte instead of it being chosen
	 * from the client type.
	 */
	public byte[] retrans(byte bizType, String srcId, byte srcIdType, String dstId, byte[] extend, int eLen, byte[] msg, int mLen, byte msgType)
			throws IOException
	{
		Log.v(TAG, "压缩后size:" + mLen);
		long time = genTimeStamp();
		String uuid = genUuid();
		String signature = genSignature(uuid, time);
		byte[] result = null;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(data);
		out.writeInt(ASYN_WORD);
		out.writeByte(msgType);
		mLastRetransSeq = genSequence();
		out.writeByte(mLastRetransSeq);
		out.writeInt(0); // 占位的消息长度
		out.writeBytes(mKey);
		out.writeLong(time);
		writeString(out, uuid);
		out.writeBytes(signature);
		out.writeByte(mVersion);
		out.writeByte(mClientType);
		out.writeByte(bizType);
		writeString(out, srcId);
		out.writeByte(srcIdType);
		writeString(out, dstId);
		out.writeInt(eLen);
		if (eLen > 0)
		{
			out.write(extend, 0, eLen);
		}
		out.writeInt(mLen);
		if (mLen > 0)
		{
			out.write(msg, 0, mLen);
		}

		out.flush();
		int size = data.size();
		result = data.toByteArray();
		byte[] tempResult = new byte[size];
		System.arraycopy(result, 0, tempResult, 0, size);
		System.arraycopy(int2Byte(size - 10), 0, tempResult, 6, 4); // 修改消息的数据段长度

		result = tempResult;
		out.close();
		data.close();
		return result;
	}

	/**
	 * Builds the same frame as the byte[] variant, then writes it to the socket.
	 */
	public void retrans(OutputStream sock, byte bizType, String srcId, byte srcIdType, String dstId, byte[] extend, int eLen, byte[] msg,
			int mLen) throws IOException
	{
		Log.v(TAG, "压缩后size:" + mLen);
		long time = genTimeStamp();
		String uuid = genUuid();
		String signature = genSignature(uuid, time);
		byte[] result = null;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(data);
		out.writeInt(ASYN_WORD);
		out.writeByte(mClientType == ClientType.TV_BOX ? BizType.Retrans2App : BizType.Retrans2TVBOX);
		mLastRetransSeq = genSequence();
		out.writeByte(mLastRetransSeq);
		out.writeInt(0); // 占位的消息长度
		out.writeBytes(mKey);
		out.writeLong(time);
		writeString(out, uuid);
		out.writeBytes(signature);
		out.writeByte(mVersion);
		out.writeByte(mClientType);
		out.writeByte(bizType);
		writeString(out, srcId);
		out.writeByte(srcIdType);
		writeString(out, dstId);
		out.writeInt(eLen);
		if (eLen > 0)
		{
			out.write(extend, 0, eLen);
		}
		out.writeInt(mLen);
		if (mLen > 0)
		{
			out.write(msg, 0, mLen);
		}

		out.flush();
		int size = data.size();
		result = data.toByteArray();
		byte[] tempResult = new byte[size];
		System.arraycopy(result, 0, tempResult, 0, size);
		System.arraycopy(int2Byte(size - 10), 0, tempResult, 6, 4); // 修改消息的数据段长度

		result = tempResult;
		try
		{
			// Both this write and writeHeartBeat lock this instance, so frames sent through one
			// generator from different threads do not interleave on the socket.
			synchronized (this)
			{
				sock.write(result);
				sock.flush();
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		out.close();
		data.close();
	}

	public void writeHeartBeat(OutputStream sock) throws IOException
	{
		// A heartbeat is only the sync word plus the HeartBeat type, 5 bytes, matching the parser,
		// which expects no sequence or length for this type.
		byte[] heartBeat = new byte[5];

		System.arraycopy(int2Byte(ASYN_WORD), 0, heartBeat, 0, 4);
		heartBeat[4] = BizType.HeartBeat;
		try
		{
			synchronized (this)
			{
				sock.write(heartBeat);
				sock.flush();
			}
		}
		catch (Exception e)
		{
			throw e;
		}

	}

	/**
	 * The same 5 bytes as writeHeartBeat, returned for the caller to send.
	 */
	public byte[] getHaertBeatData()
	{
		byte[] heartBeat = new byte[5];

		System.arraycopy(int2Byte(ASYN_WORD), 0, heartBeat, 0, 4);
		heartBeat[4] = BizType.HeartBeat;

		return heartBeat;
	}

	/**
	 * Big-endian split: 0x00000032 becomes {0, 0, 0, 0x32}.
	 */
	private byte[] int2Byte(int x)
	{
		byte[] data = new byte[4];
		data[0] = (byte) ((x >> 24) & 0xff);
		data[1] = (byte) ((x >> 16) & 0xff);
		data[2] = (byte) ((x >> 8) & 0xff);
		data[3] = (byte) ((x >> 0) & 0xff);
		return data;
	}

	public static boolean isFitAsynWord(byte[] msg)
	{
		boolean ret = true;
		if (msg == null || msg.length < 4)
		{
			ret = false;
		}
		else
		{
			// Rebuilds the first four bytes big-endian and compares the result with ASYN_WORD; any
			// further bytes are ignored.
			int num = (msg[0] << 24) + (msg[1] << 16) + (msg[2] << 8) + msg[3];
			if (num != ASYN_WORD)
			{
				ret = false;
			}
		}
		return ret;
	}
	
	private String addZipFlag(byte[] extend, int eLen)
	{
		String strExt = "";
		// A missing or zero-length extend is passed on as an empty string.
		if (extend != null && eLen > 0)
		{
			strExt = new String(extend, 0, eLen);
		}

		return addZipFlag(strExt);
	}

	private String addZipFlag(String extend)
	{
		JsonElement extEL = null;
		JsonObject extObj = null;
		// Gson throws an unchecked exception on malformed JSON, which propagates out of
		// retransZipMsg.
		extEL = ( new JsonParser()).parse(extend);
		if (extEL.isJsonNull())
		{
			extObj = new JsonObject();
		}
		else if (extEL.isJsonObject())
		{
			extObj = extEL.getAsJsonObject();
			// Any existing z is dropped and re-added as 1, so {"a":2,"z":0} becomes {"a":2,"z":1}.
			extObj.remove("z");
		}
		if (extObj != null)
		{
			extObj.addProperty("z", 1);
			extend = extObj.toString();
		}
		else
		{
			// Arrays, strings and other primitives cannot carry the flag, so null tells the caller
			// to abort.
			extend = null;
		}
		return extend;
	}
}
