/*
 * Parses an H.264 sequence parameter set with BitReader, walking the syntax in order and reading
 * Exp-Golomb codes for variable-length fields. Most fields are read only to move past them. The
 * constructor keeps the profile, chroma format and picture order count type, and computes the
 * cropped width and height, the sample aspect ratio and, when VUI timing is present, an integer
 * frame rate. All parsing happens in the constructor, so the getters only return stored values.
 */
package garletro.link.core.multiscreen.utils;

public class SpsParser {
    int profileIdc;
    int levelIdc;
    int chromaFormatIdc;
    int transformBypass;
    int log2MaxFrameNum;
    int picOrderCntType;
    int log2MaxPocLsb;
    int deltaPicOrderAlwaysZeroFlag;
    int offsetForNonRefPic;
    int offsetForTopToBottomField;
    int pocCycleLength;
    int refFrameCount;
    int gapsInFrameNumAllowedFlag;
    int mbWidth;
    int mbHeight;
    int frameMbsOnlyFlag;
    int mbAff;
    int direct8x8InferenceFlag;
    int crop;
    int cropLeft;
    int cropRight;
    int cropTop;
    int cropBottom;
    int vuiParametersPresentFlag;
    int videoSignalTypePresentFlag;
    int fullRange;
    int colourDescriptionPresentFlag;
    int timingInfoPresentFlag;
    int numUnitsInTick;
    int timeScale;
    int fixedFrameRateFlag;
    int bitstreamRestrictionFlag;
    int numReorderFrames;
    int scalingMatrixPresent;
    int nalHrdParametersPresentFlag;
    int vclHrdParametersPresentFlag;
    int picStructPresentFlag;
    int timeOffsetLength;
    int cpbCnt;
    int initialCpbRemovalDelayLength;
    int cpbRemovalDelayLength;
    int dpbOutputDelayLength;
    int bitDepthLuma;
    int bitDepthChroma;
    int residualColorTransformFlag;
    int constraintSetFlags;
    BitReader bitReader;

    int width = 0;
    int height = 0;
    int sarWidth = 0;
    int sarHeight = 0;
    int frameRate = 0;

    /**
     * length counts the bytes ahead of profile_idc, while the reader covers all of pData.
     */
    public SpsParser(byte[] pData, int length) {
        bitReader = new BitReader(pData, pData.length);

        /* skip the leading bytes before the SPS fields */
        bitReader.skipBits(length * 8);
        profileIdc = bitReader.readBits(8);
        // Skips the constraint-flags byte and level_idc; the Exp-Golomb code that follows is
        // seq_parameter_set_id.
        bitReader.skipBits(16);
        readExpGolomb();
        // Profiles without an explicit chroma_format_idc are treated as 4:2:0 (value 1).
        chromaFormatIdc = 1;
        if (profileIdc == 100
                || profileIdc == 110
                || profileIdc == 122
                || profileIdc == 244
                || profileIdc ==  44
                || profileIdc ==  83
                || profileIdc ==  86) {
            chromaFormatIdc = readExpGolomb();
            // Value 3 (4:4:4) carries an extra separate_colour_plane_flag bit.
            if (chromaFormatIdc == 3) {
                bitReader.skipBits(1);
            }
            // Skips the luma and chroma bit depths and the transform bypass flag.
            readExpGolomb();
            readExpGolomb();
            bitReader.skipBits(1);
            // The scaling lists are skipped so that the fields after them stay aligned.
            if (bitReader.readBits(1) == 1) {// seq_scaling_matrix_present_flag
                // Eight lists, or twelve for 4:4:4; the first six are 4x4 (16 entries) and the
                // rest 8x8 (64).
                for (int i = 0; i < (chromaFormatIdc != 3 ? 8 : 12); i++) {
                    if (bitReader.readBits(1) == 1) {// seq_scaling_list_present_flag
                        skipScalingList(i < 6 ? 16 : 64);
                    }
                }
            }
        }
        readExpGolomb();// log2_max_frame_num_minus4
        picOrderCntType = readExpGolomb();
        // Type 0 has one extra field, type 1 a list of per-frame offsets, and type 2 nothing.
        if (picOrderCntType == 0) {
            readExpGolomb();
        }
        else if(picOrderCntType == 1) {
            bitReader.readBits(1);
            readExpGolomb();
            readExpGolomb();
            int pocCycleLength = readExpGolomb();
            // hasMoreBits bounds the loop, so a corrupt cycle count stops at the end of the data.
            for (int i = 0; i<pocCycleLength && hasMoreBits(); i ++) {
                readExpGolomb();// skip over offset_for_ref_frame[ i ]
            }
        }
        readExpGolomb();// skip over num_ref_frames
        bitReader.readBits(1);// skip over gaps_in_frame_num_value_allowed_flag
        int picWidthMBsInSlice = readExpGolomb() + 1;
        int picHeightInMapUnits = readExpGolomb() + 1;
        int frameMbsOnlyFlag = bitReader.readBits(1);
        // Sizes come in 16-pixel macroblocks; with frame_mbs_only_flag 0 the map units are field
        // pairs, which doubles the height. 120 by 68 units with the flag set give 1920 by 1088.
        width = picWidthMBsInSlice * 16;
        height = (2 - frameMbsOnlyFlag) * picHeightInMapUnits * 16;
        if(frameMbsOnlyFlag == 0) {
            bitReader.readBits(1);//skip mb_adaptive_frame_field_flag
        }
        bitReader.readBits(1);// direct_8x8_inference_flag
        if(bitReader.readBits(1) == 1) {// frame_cropping_flag
            int cropLeft = readExpGolomb();// frame_crop_left_offset
            int cropRight = readExpGolomb();// frame_crop_right_offset
            int cropTop = readExpGolomb();// frame_crop_top_offset
            int cropBottom = readExpGolomb();// frame_crop_bottom_offset
            int cropXUnit;
            int cropYUnit;
            int subWidthC;
            int subHeightC;

            // Crop offsets are in chroma sample units: monochrome uses 1 horizontally, 4:4:4 uses
            // 1 by 1, 4:2:2 uses 2 by 1 and 4:2:0 uses 2 by 2, with the vertical unit doubled for
            // field coding.
            if (chromaFormatIdc == 0) {
                cropXUnit = 1;
                cropYUnit = 2 - frameMbsOnlyFlag;
            }
            else {
                if (chromaFormatIdc == 3) {
                    subWidthC = 1;
                    subHeightC = 1;
                }
                else {
                    subWidthC = 2;
                    subHeightC = chromaFormatIdc==1 ? 2 : 1;
                }
                cropXUnit = subWidthC;
                cropYUnit = subHeightC * (2 - frameMbsOnlyFlag);
            }

            // Continuing the example, a bottom offset of 4 with 4:2:0 frame coding removes 8 rows,
            // giving 1080.
            width -= (cropLeft + cropRight) * cropXUnit;
            height -= (cropTop + cropBottom) * cropYUnit;
        }
        if (bitReader.readBits(1) == 1) {// vui_parameters_present_flag
        	// An aspect_ratio_idc of 0 or 14 to 254, or no aspect info at all, leaves the ratio at
        	// 0:0.
        	sarWidth = 0;
			sarHeight = 0;
            int aspectRatioInfoPresentFlag = bitReader.readBits(1);
            if (aspectRatioInfoPresentFlag == 1) {
                int aspectRatioIdc = bitReader.readBits(8);
                // 255 means the ratio follows as two explicit 16-bit values.
                if (aspectRatioIdc == 255) {
                    sarWidth = bitReader.readBits(16);
                    sarHeight = bitReader.readBits(16);
                }
                else if (aspectRatioIdc > 0 && aspectRatioIdc <  14) {
                    final int pixelX[] = new int[]
                            {1, 12, 10, 16, 40, 24, 20, 32, 80, 18, 15, 64, 160};
                    final int pixelY[] = new int[]
                            {1, 11, 11, 11, 33, 11, 11, 11, 33, 11, 11, 33, 99};
                    // Table entries start at idc 1, so idc 2 gives 12:11.
                    sarWidth = pixelX[aspectRatioIdc - 1];
                    sarHeight = pixelY[aspectRatioIdc - 1];
                }
            }

            if (bitReader.readBits(1) == 1) {// overscan_info_present_flag
                bitReader.readBits(1);// overscan_appropriate_flag
            }

            if (bitReader.readBits(1) == 1) {// video_signal_type_present_flag
                bitReader.readBits(3); //video_format
                bitReader.readBits(1);// full_range
                if (bitReader.readBits(1) == 1) {// colour_description_present_flag
                    bitReader.readBits(8);// colour_primaries
                    bitReader.readBits(8);// transfer_characteristics
                    bitReader.readBits(8);// matrix_coefficients
                }
            }

            if (bitReader.readBits(1) == 1) {// chroma_loc_info_present_flag
                readExpGolomb();
                readExpGolomb();
            }

            if (bitReader.readBits(1) == 1) {// timing_info_present_flag
                // readBits is limited to 31 bits, so each 32-bit timing field is read as two
                // 16-bit halves.
                numUnitsInTick = (bitReader.readBits(16) << 16) | bitReader.readBits(16);
                timeScale = (bitReader.readBits(16) << 16) | bitReader.readBits(16);
                // Parsing stops after this flag; the rest of the VUI is not read.
                fixedFrameRateFlag = bitReader.readBits(1);
                // frameRate is time_scale / (2 * num_units_in_tick), computed in unsigned long
                // arithmetic because each field may use all 32 bits; 60000 and 1001 give 29 after
                // truncation. A zero tick count leaves frameRate at 0.
                if (numUnitsInTick != 0) {
                    frameRate = (int) ((timeScale & 0xFFFFFFFFL)
                            / (2 * (numUnitsInTick & 0xFFFFFFFFL)));
                }
            }
        }
    }

    /**
     * Unsigned Exp-Golomb: counts zero bits up to the first 1, then reads that many bits. For
     * 00101, two zeros and the 1 are consumed, then 01 is read, giving 4 + 1 - 1 = 4.
     */
    private int readExpGolomb() {
        int numLeadingZero = 0;
        // The cap of 31 ends the loop when data runs out, since readBits then keeps returning zero
        // bits.
        while (numLeadingZero < 31 && bitReader.readBits(1) == 0) {
            numLeadingZero ++;
        }
        int value = (1 << numLeadingZero) + bitReader.readBits(numLeadingZero) - 1;
        return value;
    }

    private void skipScalingList(int size) {
        int lastScale = 8;
        int nextScale = 8;
        for (int j = 0; j < size; j++) {
            if (nextScale != 0) {
                int code = readExpGolomb();
                // Maps the unsigned code to a signed delta: odd codes are positive and even ones
                // negative, so 3 gives 2 and 4 gives -2.
                int delta = (code & 1) == 1 ? (code >> 1) + 1 : -(code >> 1);
                // Adding 256 keeps the remainder non-negative for deltas down to -256, so the
                // scale wraps into 0 to 255.
                nextScale = (lastScale + delta + 256) % 256;
            }
            // Once nextScale reaches 0, no further deltas are read and the rest of the list
            // repeats lastScale without consuming bits.
            lastScale = (nextScale == 0) ? lastScale : nextScale;
        }
    }

    /**
     * True while bytes remain unloaded or unread bits remain in the reservoir.
     */
    private boolean hasMoreBits() {
        return bitReader.bytesLeft > 0 || bitReader.reservoirBits > 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {

        return "SpsParser [profile_idc=" + profileIdc + ", level_idc="
                + levelIdc + ", chroma_format_idc=" + chromaFormatIdc
                + ", transform_bypass=" + transformBypass
                + ", log2_max_frame_num=" + log2MaxFrameNum
                + ", pic_order_cnt_type=" + picOrderCntType
                + ", log2_max_poc_lsb=" + log2MaxPocLsb
                + ", delta_pic_order_always_zero_flag="
                + deltaPicOrderAlwaysZeroFlag + ", offset_for_non_ref_pic="
                + offsetForNonRefPic + ", offset_for_top_to_bottom_field="
                + offsetForTopToBottomField + ", poc_cycle_length="
                + pocCycleLength + ", ref_frame_count=" + refFrameCount
                + ", gaps_in_frame_num_allowed_flag="
                + gapsInFrameNumAllowedFlag + ", mb_width=" + mbWidth
                + ", mb_height=" + mbHeight + ", frame_mbs_only_flag="
                + frameMbsOnlyFlag + ", mb_aff=" + mbAff
                + ", direct_8x8_inference_flag=" + direct8x8InferenceFlag
                + ", crop=" + crop + ", crop_left=" + cropLeft
                + ", crop_right=" + cropRight + ", crop_top=" + cropTop
                + ", crop_bottom=" + cropBottom
                + ", vui_parameters_present_flag="
                + vuiParametersPresentFlag
                + ", video_signal_type_present_flag="
                + videoSignalTypePresentFlag + ", full_range=" + fullRange
                + ", colour_description_present_flag="
                + colourDescriptionPresentFlag
                + ", timing_info_present_flag=" + timingInfoPresentFlag
                + ", num_units_in_tick=" + numUnitsInTick + ", time_scale="
                + timeScale + ", fixed_frame_rate_flag="
                + fixedFrameRateFlag + ", bitstream_restriction_flag="
                + bitstreamRestrictionFlag + ", num_reorder_frames="
                + numReorderFrames + ", scaling_matrix_present="
                + scalingMatrixPresent
                + ", nal_hrd_parameters_present_flag="
                + nalHrdParametersPresentFlag
                + ", vcl_hrd_parameters_present_flag="
                + vclHrdParametersPresentFlag + ", pic_struct_present_flag="
                + picStructPresentFlag + ", time_offset_length="
                + timeOffsetLength + ", cpb_cnt=" + cpbCnt
                + ", initial_cpb_removal_delay_length="
                + initialCpbRemovalDelayLength
                + ", cpb_removal_delay_length=" + cpbRemovalDelayLength
                + ", dpb_output_delay_length=" + dpbOutputDelayLength
                + ", bit_depth_luma=" + bitDepthLuma + ", bit_depth_chroma="
                + bitDepthChroma + ", residual_color_transform_flag="
                + residualColorTransformFlag + ", constraint_set_flags="
                + constraintSetFlags + ", br=" + bitReader + ", width="
                + width + ", height=" + height + ", sarWidth=" + sarWidth
                + ", sarHeight=" + sarHeight + ", frameRate=" + frameRate
                + "]";
    }
}
