/*
 * Static helpers for the binary message layer: random 16-byte ids, compact little-endian encoding
 * of longs, hex conversion in both directions, and AES encryption and decryption. It also has
 * range checks that sort numeric user ids into robot, group and public kinds. A single cached
 * Cipher is shared by encrypt and decrypt, and each call re-initialises it with its own mode and
 * key.
 */
package com.belraren.blink.engine.binstack.util;

import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessage;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessageReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BinHelper {
	
	public static final boolean HAS_PUBLIC_FUNCTION = true;
	
	public static final long PUBLIC_USERID_START = 600000000000L;
	public static final long PUBLIC_USERID_END = 699999999999L;
	/**
	 * Robot ids run from 100000 up to, but not including, 200000, as isRobot checks.
	 */
	public static final long ROBOT_USERID_START = 100000;
	public static final long ROBOT_USERID_END = 200000;
	
	public static final String EmptyString = "";
	public static final String COMMA = ",";
	
	public static byte[] token;
	
	private static Cipher cipher = null;
	
	/**
	 * Writes the low 64 bits before the high 64 bits, each big-endian, so the bytes are not in the
	 * usual textual UUID order. array() returns all 16 bytes regardless of the flip.
	 */
	public static byte[] getUUID() {
		UUID uuid = UUID.randomUUID();
		ByteBuffer buf = ByteBuffer.allocate(16);
		long low = uuid.getLeastSignificantBits();
		long high = uuid.getMostSignificantBits();
		buf.putLong(low);
		buf.putLong(high);
		buf.flip();
		return buf.array();
	}
	
	public static String getHexUUID() {
		return bytes2Hex(getUUID());
	}
	
	/**
	 * Encodes uid little-endian in only as many bytes as it needs. For example, 0x1234 has 51
	 * leading zero bits, so size = 8 - 51/8 = 2 and the result is {0x34, 0x12}. Zero becomes the
	 * single byte 0, and a negative value has no leading zeros, so it always takes all 8 bytes.
	 */
	public static byte[] long2Bytes(long uid) {
		byte[] buf;
		if (uid != 0) {
			int size = 8 - (Long.numberOfLeadingZeros(uid) / 8);
			buf = new byte[size];
			for (int i = 0; i < size; i++) {
				buf[i] = (byte) (uid >>> (i * 8));
			}
		} else {
			byte[] zeroBytes = {0};
			buf = zeroBytes;
		}
		return buf;
	}
	
	public static String bytes2Hex(final byte[] bytes) {  
	    StringBuilder sb = new StringBuilder();  
	    for (final byte b : bytes) {  
	        // For a byte, %02X prints the unsigned value as two uppercase hex digits, so -1
	        // becomes "FF".
	        sb.append(String.format("%02X", b));  
	    }  
	    return sb.toString();  
	} 
	
	/**
	 * Reads two hex digits per byte and ignores an odd trailing character: "1a2" gives one byte,
	 * 1<<4 | 10 = 0x1A. A non-hex character makes Character.digit return -1, which turns into set
	 * bits rather than an error; "zz" yields 0xFF.
	 */
	public static byte[] toByteArray(String hexString) {
	    hexString = hexString.toLowerCase();
	    final byte[] byteArray = new byte[hexString.length() / 2];
	    int k = 0;
	    for (int i = 0; i < byteArray.length; i++){
	        byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
	        byte low = (byte) (Character.digit(hexString.charAt(k+1), 16) & 0xff);
	        byteArray[i] = (byte) (high << 4 | low);
	        k += 2;
	    }
	    return byteArray;
	}
	
	/**
	 * Parses the whole buffer as one BinMessage and hands back its list of bodies.
	 */
	public static ArrayList<BinBody> getBodysFromBytes(byte[] datas) {
		BinMessage message = BinMessageReader.parse(datas);

		return message.getBodys();
	}

	/**
	 * Treats the body's value as a nested encoded message and parses it the same way.
	 */
	public static BinMessage parseMsgFromBody(BinBody body) {
		return BinMessageReader.parse(body.getValue());
	}

	/**
	 * Only null and "" count as empty; whitespace does not.
	 */
	public static boolean isEmpty(String content) {
		return content == null || content.equals(EmptyString);
	}

	// The 16-byte AES key is the first 8 bytes of aeskey followed by the first 8 bytes of aesiv
	public static byte[] encrypt(byte[] data, byte[] aeskey, byte[] aesiv)
			throws Exception {
     
        // Creates the cipher only on first use. The init call below re-arms it for encryption on
        // every call, so state left over from an earlier decrypt does not carry over.
        if (cipher == null) {
            cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
		}

		// aeskey and aesiv must each hold at least 8 bytes, or put throws. With PKCS5 padding the
		// output is rounded up to the next multiple of 16, so 20 input bytes give 32, and 16 also
		// give 32.
		ByteBuffer buffer = ByteBuffer.allocate(16);
		buffer.put(aeskey, 0, 8);
		buffer.put(aesiv, 0, 8);
		SecretKeySpec key = new SecretKeySpec(buffer.array(), "AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(data);

		return encrypted;
    }
     
    /**
     * Builds the same 16-byte key as encrypt, so data encrypted with a given aeskey and aesiv
     * decrypts only with the same pair. doFinal throws if raw is not a multiple of 16 bytes or its
     * padding does not check out.
     */
    public static byte[] decrypt(byte[] raw, byte[] aeskey, byte[] aesiv)
			throws Exception {
        if (cipher == null) {
            cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
		}
		ByteBuffer buffer = ByteBuffer.allocate(16);
		buffer.put(aeskey, 0, 8);
		buffer.put(aesiv, 0, 8);
		SecretKeySpec key = new SecretKeySpec(buffer.array(), "AES");
		byte[] clear = null;
		cipher.init(Cipher.DECRYPT_MODE, key);
		clear = cipher.doFinal(raw);
		return clear;
    }

	public static boolean isRobot(long userId) {
		return (userId >= ROBOT_USERID_START && userId < ROBOT_USERID_END);
	}
	
	/**
	 * Both ends are inclusive, unlike isRobot's exclusive upper bound.
	 */
	public static boolean isGroupId(long userId) {
		return (userId >= 900000000000L && userId <= 900999999999L);
	}
	
	/**
	 * Uses the same inclusive bounds as PUBLIC_USERID_START and PUBLIC_USERID_END.
	 */
	public static boolean isPublicId(long userId) {
		return (userId >= 600000000000L && userId <= 699999999999L);
	}

}
