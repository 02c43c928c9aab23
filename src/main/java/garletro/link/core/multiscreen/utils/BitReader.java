/*
 * Reads big-endian bit fields of up to 31 bits from a byte array, loading a reservoir up to three
 * bytes at a time; once the array is used up, reads are padded with zero bits.
 */
package garletro.link.core.multiscreen.utils;

import android.util.Log;

public class BitReader {
    byte[] data;
    int bytePos;
    int bytesLeft;

    int reservoir;
    int reservoirBits;

    BitReader(byte[] arr, int totalBits) {
        data = arr;
        // The count passed in is used as the number of bytes still to load.
        bytesLeft = totalBits;
        bytePos = 0;
        reservoir = 0;
        reservoirBits = 0;
    }

    private void fillReservoir() {
        int toFillBytes = 0;
        if (bytesLeft < 0) {
            return;
        }

        reservoir = 0;
        while (bytesLeft > 0 && toFillBytes < 3) {
            reservoir = (reservoir << 8) | (data[bytePos]&0xff);

            Log.v("Multiscreen_BitReader", "mReservoir: " + reservoir);

            bytePos ++;
            bytesLeft --;
            toFillBytes ++;
        }

        // Fewer than three bytes left gives a shorter reservoir; none left gives 0 bits, which
        // readBits treats as end of data.
        reservoirBits = toFillBytes * 8;
    }

    public int readBits(int bits) {
        if (bits > 31) return -1;

        int result = 0;
        while (bits > 0) {
            if (reservoirBits == 0) {
                fillReservoir();
                if (reservoirBits == 0) {
                    result <<= bits;
                    break;
                }
            }

            int toFillBits;
            if (bits > reservoirBits) {
                toFillBits = reservoirBits;
            }
            else {
                toFillBits = bits;
            }

            // Takes the top toFillBits of the unread bits; this relies on bits already read having
            // been cleared from reservoir.
            result = ((result<<toFillBits) | (reservoir>>(reservoirBits-toFillBits)));
            // With 24 bits loaded and 5 read, 19 remain and the mask is 0x7FFFFF >> 4 = 0x7FFFF;
            // at most 23 bits can remain here, which the 23-bit mask covers.
            if (reservoirBits - toFillBits > 0) {
                // keep only the bits that have not been read yet
                reservoir &= 0x7FFFFF >> (23 - reservoirBits + toFillBits);
            }
            reservoirBits -= toFillBits;
            bits -= toFillBits;
        }
        return result;
    }

    /**
     * Skips in 31-bit chunks because readBits refuses larger counts.
     */
    public void skipBits(int bits) {
        while (bits > 31) {
            readBits(31);
            bits -= 31;
        }
        if (bits > 0) readBits(bits);
    }

}
