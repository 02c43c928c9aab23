/*
 * Static text helpers that detect Chinese characters, convert cents to yuan, add calendar offsets,
 * validate names and hex-encode MD5 digests. They also format timestamps, dates and durations into
 * Chinese-style strings. The date methods build a new SimpleDateFormat on each call and use the
 * default locale and time zone. They catch ParseException and return "" (or null from
 * addDateOffset) instead of throwing. md5 produces the fingerprint that DeviceUtils compares to
 * detect contact changes.
 */
package com.zalritix.videoplus.client.utils;

import android.text.TextUtils;

import java.lang.Character.UnicodeBlock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 文本工具类
 *         
 */
public final class TextFormatUtils {

	/**
	 * 判断字符串中是否有中文。
	 */
	public static boolean containsChinese(String str) {
		// Stops at the first character in any listed block. Besides ideographs this counts CJK
		// punctuation, general punctuation and fullwidth/halfwidth forms, so "a—b" with an em dash
		// returns true.
		boolean result = false;
		if (!TextUtils.isEmpty(str)) {
			for (int i = 0; i < str.length(); i++) {
				char charAt = str.charAt(i);
				UnicodeBlock of = UnicodeBlock.of(charAt);
				if ((of == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
						|| (of == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
						|| (of == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
						|| (of == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B)
						|| (of == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
						|| (of == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
						|| (of == UnicodeBlock.GENERAL_PUNCTUATION)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 分转换成元。
	 * 
	 * @param price
	 *            价格，单位为"分"
	 */
	public static String centsToYuan(String price) {
		String yuanPrice = "0.00";
		if (!TextUtils.isEmpty(price)) {
			// "1234" gives "12.34" and "5" gives "0.05", since "##0.00" keeps at least one integer
			// digit. A non-numeric string throws NumberFormatException.
			Double p2 = Double.parseDouble(price);
			DecimalFormat format = new DecimalFormat("##0.00");
			yuanPrice = format.format(p2 / 100);
		}
		return yuanPrice;
	}
	
    /**
     * 格式化时间戳
     */
	public static String formatTimestamp(long nowTimestamp) {
		 
	    String timeformat = "yyyy年MM月dd日 HH:mm:ss";
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeformat);
	    String formatTime = "";
	    try {
	    	// Formats in the device's default time zone.
	    	formatTime = simpleDateFormat.format(new Date(nowTimestamp));
	    } catch (NullPointerException e) {
	    	e.printStackTrace();
	    }
	    return formatTime;
	  }
	
    /**
     * 格式化中文日期
     */
    public static String formatChineseDateTime(String strTime) {
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
        String result = "";
        try {
            // Expects 14 digits in yyyyMMddHHmmss form; the time part is parsed but dropped from
            // the output. A null input is caught as NullPointerException and returns "".
            result = df1.format(df2.parse(strTime));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static String formatChineseDate(String strTime) {
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd");
        String result = "";
        try {
            // Only ParseException is caught here, so a null strTime propagates. Parsing is lenient
            // by default, so an out-of-range field such as month 13 rolls over instead of failing.
            result = df1.format(df2.parse(strTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 格式化中文日期，带秒数
     */
    public static String formatChineseDateTimeSeconds(String strTime) {
        // The output pattern has two spaces between the date and the time.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
        String result = "";
        try {
            result = df1.format(df2.parse(strTime));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 日期加
     * @param addRange 时间单位HOUR,DAY,MONTH,QUARTER,HALFYEAR,YEAR
     * @param addNumber 增加的数量
     * @param formatStartTime 起始日期，格式yyyy-MM-dd
     * @return 格式为yyyy年MM月dd日的日期，解析失败时为null
     */
    public static String addDateOffset(String addRange,String addNumber, String formatStartTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = sdf2.parse(formatStartTime);
            c.setTime(date);
            // A non-numeric addNumber throws NumberFormatException, which isn't caught here.
            int addNumberToInt = Integer.parseInt(addNumber);
            // A null addRange throws, and an unknown unit leaves the start date unchanged.
            switch (addRange) {
                case "HOUR":
                    // The start date has no time part and neither does the output, so hours only
                    // show once they add up to a new day.
                    c.add(Calendar.HOUR_OF_DAY, addNumberToInt);// 代表加n小时
                    break;
                case "DAY":
                    c.add(Calendar.DAY_OF_YEAR, addNumberToInt); // 代表加n天
                    break;
                case "MONTH" :
                    c.add(Calendar.MONTH, addNumberToInt);// 代表加n个月
                    break;
                case "QUARTER":
                    // A quarter is three months and a half-year six, so 2 with "QUARTER" adds 6
                    // months.
                    addNumberToInt = addNumberToInt * 3;
                    c.add(Calendar.MONTH, addNumberToInt);
                    break;
                case "HALFYEAR":
                    addNumberToInt = addNumberToInt * 6;
                    c.add(Calendar.MONTH, addNumberToInt);
                    break;
                case "YEAR":
                    c.add(Calendar.YEAR, addNumberToInt);// 代表加n年
                    break;
            }
            Date dt1 = c.getTime();
            String reStr = sdf1.format(dt1);
            return reStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param duration 秒
     * @return 标准时间
     */
    public static String formatDuration(int duration) {
        // 3725 gives 1 h, 2 min and 5 s, shown as "01:02:05"; 125 gives "02:05". Hours aren't
        // capped, so 360000 gives "100:00:00".
        int hour = duration / 3600;
        int minute = (duration % 3600) / 60;
        int second = duration % 60;
        if (hour != 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * 名称校验
     * 
     * @param name
     *            待检验字符串
     * @return boolean
     */
    public static boolean isValidName(String name) {
        // Allows 0 to 11 characters, each a basic-range CJK ideograph, a Latin letter or a digit,
        // so "" is valid. matches() already covers the whole string, and a null name throws.
        if (name.matches("[\u4e00-\u9fa5a-zA-Z0-9]{0,11}$")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 计算MD5串
     */
    public static String md5(String s) {
        MessageDigest digest;
        String result = "";
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            digest.update(s.getBytes());
            StringBuffer strBuf = new StringBuffer();
            byte[] bb = digest.digest();
            for (int i = 0; i < bb.length; i++) {
                int b = bb[i];
                // Maps the signed byte to 0–255 and pads values under 16 with a zero, so each byte
                // becomes two hex digits: -1 gives "ff" and 10 gives "0a", for 32 characters in
                // all.
                if (b < 0) {
                    b = 256 + b;
                }
                if (b < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(b));
            }
            result = strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // "" is returned if no MD5 provider is available.
        return result;
    }

}
