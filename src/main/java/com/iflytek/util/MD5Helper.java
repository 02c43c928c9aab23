/*
 * Computes MD5 digests as lowercase hexadecimal strings from a string, an input stream or a file.
 * md5File opens the file and passes it to md5InputStream, which reads 10 KB chunks and closes the
 * stream. toHexString turns the 16-byte digest into 32 characters. md5Encode and md5InputStream
 * return null on any exception, while md5File returns an empty string if the file cannot be
 * opened.
 */
package com.iflytek.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Helper {
	
	private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	
	public static final String md5Encode(String s) {
        String md5str = null;
        try {
            // Uses the platform default charset, so the same text can hash differently where
            // charsets differ. A null s throws here and the method returns null.
            byte[] btInput = s.getBytes();
            // Get the digest instance
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // Digest is computed by the following method.
            mdInst.update(btInput);
            // Get the hash
            byte[] md = mdInst.digest();
            // Convert the hash to the hex format
            md5str = toHexString(md);
        } catch (Exception e) {

        }
        return md5str;
    }
	
	public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Writes the high nibble first. For byte 0xA7 (-89): 0xA7 & 0xf0 = 0xA0, shifted right
            // by 4 gives 10 ('a'), and the low nibble gives 7, so the result is "a7". Masking
            // keeps the index in 0 to 15 despite sign extension.
            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }
	
	/**
     * Performs an MD5 digest on an input stream, and returns an hex string.
     */
    public static String md5InputStream(InputStream inputStream) {
        String md5 = null;
        if (inputStream != null) {
            final byte[] buffer = new byte[10240];
            try {
                final MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                int read;
                // Stops at a read of 0 as well as at end of stream (-1), so a stream that returns
                // 0 before its end is hashed only up to that point.
                while ((read = inputStream.read(buffer)) > 0) {
                    md5Digest.update(buffer, 0, read);
                }
                // get MD5 digest as a byte[]
                md5 = toHexString(md5Digest.digest());
            } catch (Exception e) {
            } finally {
                // close the stream
                if (inputStream != null) {
                    try {
                        // The stream is closed even when hashing fails, so the caller must not
                        // read from it afterwards.
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return md5;
    }
    
    
    public static String md5File(String name) {
        // The path is resolved the way java.io.File does, so relative names depend on the working
        // directory.
        return md5File(new File(name));
    }
    
    public static String md5File(File file) {
        String md5 = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            md5 = md5InputStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return md5;
    }
}
