/*
 * Reads fields from a 7- or 9-byte ADTS audio frame header at a given offset by masking and
 * shifting fixed bit positions, and builds the 2-byte MPEG-4 AudioSpecificConfig from the profile,
 * sampling frequency index and channel configuration. Every static reader first checks that the
 * array is non-null, that the range covers at least 7 bytes and that offset plus range fits in the
 * array, and throws IOException otherwise. The instance methods apply the same readers to the
 * whole data array from offset 0.
 */
package garletro.link.core.multiscreen.utils;

import java.io.IOException;
import java.util.Arrays;

public class AdtsParser {
    /**
     * Rates listed in ADTS sampling frequency index order, so index 3 gives 48000 and index 4
     * gives 44100; indices 12 to 15 have no entry.
     */
    public static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
    private byte[] data;

    /**
     * Returns 7 when the protection_absent bit is 1 and 9 otherwise; the extra 2 bytes are counted as a
     * CRC after the fixed header.
     */
    public static int getHeaderLength(byte[] bb, int offset, int range) throws IOException {
        if (bb == null || range < 7 || bb.length - offset - range < 0) {
            throw new IOException("ADTSParser header error");
        }

        int  len = 9;
        if (getProtectionAbsent(bb, offset, range) == 1) {
            len = 7;
        }

        return len;
    }

    /**
     * Frame length includes the header, so the payload is what remains after it; a 371-byte frame
     * with protection_absent 1 gives 364.
     */
    public static int getRawDataLength(byte[] bb, int offset, int range) throws IOException {
        return getFrameLength(bb, offset, range) - getHeaderLength(bb, offset, range);
    }

    public static byte[] getAudioSpecificConfig(byte[] bb, int offset, int range) throws IOException {
        byte audioSpecificConfig[] = new byte[2];
        // First byte holds the 5-bit object type (profile plus 1) followed by the top 3 bits of
        // the 4-bit frequency index; profile 1, index 4 and 2 channels give 0x12.
        audioSpecificConfig[0] = (byte) (((getProfile(bb, offset, range) + 1) << 3) | (getSamplingFrequencyIndex(bb, offset, range) >> 1));
        // Second byte holds the index's lowest bit on top, then the 4-bit channel configuration,
        // with the low 3 bits zero; the same example gives 0x10.
        audioSpecificConfig[1] = (byte) (((getSamplingFrequencyIndex(bb, offset, range) << 7) & 0x80) | (getChannelConfiguration(bb, offset, range) << 3));
        return audioSpecificConfig;
    }

    public static int getFrameLength(byte[] bb, int offset, int range) throws IOException {
        if (bb == null || range < 7 || bb.length - offset - range < 0) {
            throw new IOException("ADTSParser header error");
        }

        // Assembles the 13-bit frame length from the low 2 bits of byte 3, all of byte 4 and the
        // top 3 bits of byte 5; the masks discard sign extension from the signed bytes. Bytes
        // 0x00, 0x2E, 0x7F give 46 * 8 + 3 = 371.
        return (((bb[offset + 3] & 0x03) << 11) & 0x00001800) | ((bb[offset + 4] << 3) & 0x000007f8)
                | (((bb[offset + 5] >> 5) & 0x00000007) & 0x00000007);
    }

    public static int getProtectionAbsent(byte[] bb, int offset, int range) throws IOException {
        if (bb == null || range < 7 || bb.length - offset - range < 0) {
            throw new IOException("ADTSParser header error");
        }

        return (bb[offset + 1] & 0x01);
    }

    public static int getProfile(byte[] bb, int offset, int range) throws IOException {
        if (bb == null || range < 7 || bb.length - offset - range < 0) {
            throw new IOException("ADTSParser header error");
        }

        return ((bb[offset + 2] & 0xC0) >> 6) & 0x00000003;
    }

    public static int getSamplingFrequencyIndex(byte[] bb, int offset, int range) throws IOException {
        if (bb == null || range < 7 || bb.length - offset - range < 0) {
            throw new IOException("ADTSParser header error");
        }

        // The index sits in bits 5 to 2 of byte 2, so it ranges over 0 to 15.
        return ((bb[offset + 2] & 0x3C) >> 2) & 0x0000000f;
    }

    public static int getChannelConfiguration(byte[] bb, int offset, int range) throws IOException {
        if (bb == null || range < 7 || bb.length - offset - range < 0) {
            throw new IOException("ADTSParser header error");
        }

        // The 3-bit value is split across bytes: the lowest bit of byte 2 becomes bit 2 and the
        // top two bits of byte 3 the low bits, so byte 2 ending in 0 and byte 3 starting with 10
        // give 2.
        return (((bb[offset + 2] & 0x01) << 2) & 0x00000004) | (((bb[offset + 3] & 0xC0) >> 6) & 0x00000003);
    }

    public int getRawDataLengthOfData() throws IOException {
        return getRawDataLength(data, 0, data.length);
    }

    public byte[] getAudioSpecificConfigOfData() throws IOException {
        return getAudioSpecificConfig(data, 0, data.length);
    }

    public int getFrameLengthOfData() throws IOException {
        return getFrameLength(data, 0, data.length);
    }

    public int getProtectionAbsentOfData() throws IOException {
        return getProtectionAbsent(data, 0, data.length);
    }

    public int getProfileOfData() throws IOException {
        return getProfile(data, 0, data.length);
    }

    public int getSamplingFrequencyIndexOfData() throws IOException {
        return getSamplingFrequencyIndex(data, 0, data.length);
    }

    public int getChannelConfigurationOfData() throws IOException {
        return getChannelConfiguration(data, 0, data.length);
    }

    @Override
    public String toString() {
        // If any reader throws, the stack trace is printed and null is returned instead of a
        // partial string.
        String str = null;
        try {
            str =  "ADTSParser [" +
                    "mData=" + Arrays.toString(data) +
                    ", GET_acc_frame_length_without_header()=" + getRawDataLengthOfData() +
                    ", GET_esds()=" + Arrays.toString(getAudioSpecificConfigOfData()) +
                    ", get_acc_frame_length()=" + getFrameLengthOfData() +
                    ", get_protection_absent()=" + getProtectionAbsentOfData() +
                    ", get_profile()=" + getProfileOfData() +
                    ", get_sampling_frequency_index()=" + getSamplingFrequencyIndexOfData() +
                    ", get_channel_configuration()=" + getChannelConfigurationOfData() +
                    "]";
        } catch (IOException e) {
            e.printStackTrace();
        }

        return str;
    }
}
