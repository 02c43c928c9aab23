/*
 * Normalizes a BSSID string: strips one pair of surrounding double quotes, then zero-pads each
 * one-character colon-separated segment, so a quoted 0:1a:2:3:4:5 becomes 00:1a:02:03:04:05; null
 * or empty input gives an empty string.
 */
package com.iflytek.util;

import android.text.TextUtils;

public class Tools {
	public static String convertToUnQuotedBssid(String quotedBssid) {
        String bssid = "";
        String str = "";
        if (TextUtils.isEmpty(quotedBssid)) {
            return bssid;
        }
        // 去除引号
        int bssidLength = quotedBssid.length() - 1;
        if (bssidLength > 0) {
            if ((quotedBssid.charAt(0) == '"')
                    && (quotedBssid.charAt(bssidLength) == '"')) {
                bssid = quotedBssid.substring(1, bssidLength);
            } else {
                bssid = quotedBssid;
            }
        } else {
            bssid = quotedBssid;
        }
        // 生产00：01:02:03:04:05带":"的字符串
        String[] segs = bssid.split(":");
        boolean bStart = true;
        StringBuffer strBuffer = new StringBuffer();
        for (String seg : segs) {
            if (seg.length() == 1) {
                str = "0" + seg;
            } else {
                str = seg;
            }
            if (!bStart) {
                str = ":" + str;
            } else {
                bStart = false;
            }
            strBuffer.append(str);
        }
        bssid = strBuffer.toString();
        return bssid;
    }

}
