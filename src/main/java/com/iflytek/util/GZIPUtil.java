/*
 * In-memory GZIP helpers. decompressGZIP inflates a byte array in 100 KB reads and compressGZIP
 * deflates one. Both return an empty array instead of throwing when a stream call fails.
 */
package com.iflytek.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIPUtil {
	
	/**
	 * take compressed data do with GZIP decompression.
	 */
	public static byte[] decompressGZIP(byte[] aDataIn) {
		// The early return comes before any stream exists. Later, output is created before the
		// GZIPInputStream, whose constructor reads the header and can throw, so output is never
		// null when the finally block closes it.
		if (aDataIn == null || aDataIn.length == 0) {
			return new byte[0];
		}
		
		byte[] byteOut = null;
		
		ByteArrayInputStream memory = null;
		ByteArrayOutputStream output = null;
		GZIPInputStream gzip = null;
		
		try {
			memory = new ByteArrayInputStream(aDataIn);
			
			output = new ByteArrayOutputStream();
			gzip = new GZIPInputStream(memory);
			
			byte[] buffer = new byte[102400];
			int countRead = 0;
			while ((countRead = gzip.read(buffer)) != -1) {
				output.write(buffer, 0, countRead);
			}
			
			byteOut = output.toByteArray();
			
		} catch (Exception e) {
			e.printStackTrace();
			
			// Corrupt or non-GZIP input ends here, giving the same empty result as empty input.
			byteOut = new byte[0];
		} finally {
			try {
				if (gzip != null) {
					gzip.close();
				}
				
				output.close();
			} catch (IOException e) {
			}
		}
		
		return byteOut;
	}
	
	/**
	 * The input must be non-null. An empty array still produces a GZIP header and trailer.
	 */
	public static byte[] compressGZIP(byte[] aDataIn) {
		byte[] byteOut = null;
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;
		
		try {
			gzip = new GZIPOutputStream(output);
			
			gzip.write(aDataIn, 0, aDataIn.length);
			// finish flushes the deflated data and writes the trailer into output; without it,
			// toByteArray would return an incomplete stream.
			gzip.finish();
			
			byteOut = output.toByteArray();
			
		} catch (IOException e) {
			byteOut = new byte[0];
		} finally {
			try {
				if (gzip != null) {
					gzip.close();
				}
				
				output.close();
			} catch (IOException e) {
			}
		}
		
		return byteOut;
	}
}
