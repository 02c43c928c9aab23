/*
 * Splits a byte stream read from an InputStream into NAL units separated by 00 00 01 or 00 00 00
 * 01 start codes. readNal keeps unscanned bytes in bb, in read mode between calls, scans them with
 * findStartCode and, when no complete unit is found, compacts bb, appends another chunk from the
 * stream and scans again. Each returned unit is copied without its start codes into sendBuffer,
 * and bb's position is left just past the start code that ended it. The static read buffer and
 * markPosition are shared by every call.
 */
package garletro.link.core.multiscreen.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferUtil {
    private static byte[] tempBuffer = null;
    /**
     * Index in bb where the most recently appended chunk begins, or -1 before any read; lets the
     * next scan skip bytes already examined.
     */
    private static int markPosition = -1;

    public static int readNal(InputStream is, ByteBuffer bb,
    		byte[] sendBuffer) throws IOException {
        if (bb == null) {
        	Log.e("ByteBufferUtil", "bb == null");
            throw new IOException("bb == null");
        }

        if (tempBuffer == null) {
            tempBuffer = new byte[1024 * 1024];
        }

        int nalLength = 0;
        while (true) {
        	if(bb.hasRemaining()){
        		nalLength = findStartCode(bb, sendBuffer, markPosition);
        	}
            if (nalLength > 0) {
                break;
            }
            int l = -1;
            do {
                // A zero-length read is retried after a 2 ms sleep; an interrupt during the sleep
                // is reported as IOException.
                l = is.read(tempBuffer);
                if (l == 0) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        throw new IOException("sleep interrupted End of stream");
                    }
                }
            } while (l == 0);
            // End of stream throws only when nothing is left buffered.
            if (l < 0) {
                if (!bb.hasRemaining()) {
                    throw new IOException("End of stream");
                }
            }

            // for buffer, compact all data(we don't need the old data if not nal), and then put new data in buffer
            bb.compact();
            // After compact the position equals the number of carried-over bytes, which is where
            // the new chunk starts.
            markPosition = bb.position();
            try {
            	bb.put(tempBuffer, 0, l);
			} catch (Exception e) {
				Log.e("ByteBufferUtil", "ERROR NEED LARGE ByteBuffer!!!");
				Log.e("ByteBufferUtil", "remaining<" + bb.remaining() + "> capacity<" + bb.capacity() + "> "
						+ "position<" + bb.position() + "> limit<" + bb.limit() + ">");
				throw new IOException("ERROR NEED LARGE ByteBuffer");
			}
            ((Buffer) bb).flip();
            
        }
        return nalLength;
    }
    
    /**
     * Blocks until exactly len bytes are stored from off, sleeping 10 ms on zero-length reads and
     * ignoring interrupts; throws if the stream ends first.
     */
    public static int readFully(InputStream is, byte[] b, int off, int len) throws IOException {
        int n = 0;
        while (n < len) {
            int count = is.read(b, off + n, len - n);
            if (count < 0) {
                throw new IOException("End of stream");
            } else if (count == 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                n += count;
            }
        }
        return n;
    }

    /**
     * Scans bb's backing array from its position with a state machine in which v counts the zeros
     * just seen (1 none, 2 one, 3 two, 4 three), while 5 means 00 00 01 and 6 means 00 00 00 01
     * was consumed. Returns the unit length copied to sendBuffer, 0 when no closing start code is
     * present, or -1 if sendBuffer would be exceeded. A start code that ends exactly at limit is
     * acted on only after more data is appended.
     */
    private static int findStartCode(ByteBuffer bb, byte[] sendBuffer, int markPos) {
        int length = 0, v = 1;
        int pos = 0;
        int start = bb.position();
        int i;
        //Set the start position for intercept
        if (markPos != -1 && markPos - 3 >= start) {
            // Resumes 3 bytes before the new data so that a start code split across reads is
            // rescanned; those bytes and everything before them count toward pos.
            i = markPos - 3;
        } else {
            i = start;
        }
        pos = i - start;

        int limit = bb.limit();//lost last nal
        byte[] array = bb.array();
        while (i < limit) {
        	if(pos >= sendBuffer.length){
        		Log.e("ByteBufferUtil","ERROR need bigger sendBuffer!!!!");
        		length = -1;
        		break;
        	}
            switch (v) {
                case 1:
                    v = array[i++] == 0 ? 2 : 1;
                    pos++;
                    break;
                case 2:
                    v = array[i++] == 0 ? 3 : 1;
                    pos++;
                    break;
                case 3:
                    v = (array[i++] == 0) ? 4 : (array[i-1] == 1) ? 5 : 1;
                    pos++;
                    break;
                case 4:
                    v = array[i++] == 1 ? 6 : 1;
                    pos++;
                    break;
                case 5:
                    // pos includes the 3 start-code bytes, so a value above 3 means a unit
                    // precedes the code. For 00 00 01 65 88 00 00 01 41, the first code is dropped
                    // with pos 3, then 65 88 reaches pos 5 and returns length 2.
                    if (pos > 3) {
                        ((Buffer) bb).position(i);
                        pos -= 3;
                        System.arraycopy(array, start, sendBuffer, 0, pos);
                        length = pos;
                        return length;
                    } else {
                        ((Buffer) bb).position(i);//drop data that is only a start code
                        start = i;
                        pos = 0;
                        v = 1;
                    }
                    break;
                case 6:
                    // Same as the 3-byte case, with 4 start-code bytes subtracted.
                    if (pos > 4) {
                        ((Buffer) bb).position(i);
                        pos -= 4;
                        System.arraycopy(array, start, sendBuffer, 0, pos);
                        length = pos;
                        return length;
                    } else {
                        ((Buffer) bb).position(i);
                        start = i;
                        pos = 0;
                        v = 1;
                    }
                    break;
                default:
                    break;
            }
        }
        return length;
    }

    /**
     * Lowercase, zero-padded, after a 0x prefix: bytes 0x0A and 0xFF give 0x0aff.
     */
    public static String bytesToHex(byte[] bytes, int offset, int length) {
    	StringBuilder sb = new StringBuilder("0x");
    	for (int i = offset; i < offset + length; i ++) {
    		int value = bytes[i] & 0xFF;
    		String temp = Integer.toHexString(value);
    		if (temp.length() == 1) {
    			temp = "0" + temp;
    		}
    		sb.append(temp);
    	}
    	return sb.toString();
    }
}
