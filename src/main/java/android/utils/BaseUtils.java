/*
 * Static helpers for null-tolerant strings, lenient parsing, Base64 and URL coding, duration
 * formatting and lowercase hex output. Most converters take a fallback that is returned when the
 * input is null or the conversion throws. No mutable state is held, and the UTF8 and hex digit
 * constants are read-only.
 */
package android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 基类工具
 */
public class BaseUtils {

	public static final String UTF8 = "UTF-8";

	/**
	 * 空串处理
	 */
	public static String maskNull(String string) {
		return string == null ? "" : string;
	}

	/** is null or empty */
	public static boolean isEmpty(String string) {
		// Null is mapped to "" first, so both null and "" count as empty; whitespace-only text
		// does not.
		return "".equals(maskNull(string));
	}

	/** is not null and not empty */
	public static boolean isNotEmpty(String string) {
		return !isEmpty(string);
	}

	/**
	 * Base64 解码
	 */
	public static String decode(String string, String defaultValue) {
		if (string != null) {
			try {
				// Input is decoded with Base64.DEFAULT and the bytes are read as UTF-8; any
				// decoding or charset exception leaves the fallback as the result.
				defaultValue = new String(Base64.decode(string, Base64.DEFAULT), UTF8);
			} catch (Exception ex) {
			}
		}
		return defaultValue;
	}

	/**
	 * to int
	 */
	public static final int toInt(Object value, int defaultValue) {
		if (value != null) {
			try {
				// The text is trimmed first, so " 42 " gives 42, while "4.2" or "abc" throws and
				// the fallback is returned.
				defaultValue = Integer.parseInt(value.toString().trim());
			} catch (RuntimeException e) {
			}
		}
		return defaultValue;
	}

	/**
	 * to long
	 */
	public static final long toLong(Object value, long defaultValue) {
		if (value != null) {
			try {
				defaultValue = Long.parseLong(value.toString().trim());
			} catch (RuntimeException e) {
			}
		}
		return defaultValue;
	}

	/**
	 * to double
	 */
	public static final double toDouble(Object value, double defaultValue) {
		if (value != null) {
			try {
				defaultValue = Double.parseDouble(value.toString().trim());
			} catch (RuntimeException e) {
			}
		}
		return defaultValue;
	}

	/**
	 * to string
	 */
	public static final String toStr(Object value, String defaultValue) {
		if (value != null) {
			try {
				defaultValue = value.toString().trim();
			} catch (RuntimeException e) {
			}
		}
		return defaultValue;
	}

	/**
	 * int to boolean
	 */
	public static boolean getBoolean(int i) {
		// Only positive values are true; zero and negatives give false.
		return i > 0;
	}

	public static boolean getBoolean(String value) {
		// parseBoolean ignores case, so "TRUE" is true, while "1" or "yes" is false.
		return value == null ? false : Boolean.parseBoolean(value);
	}

	public static boolean getBoolean(String value, boolean def) {
		if(value == null){
			return def;
		}else{
			return Boolean.parseBoolean(value);
		}
	}

	/**
	 * escape null
	 */
	public static String escapeNull(String content, String placeholder) {
		return content != null ? content : placeholder;
	}

	/**
	 * escape null use empty
	 */
	public static String escapeNull(String content) {
		return content == null ? "" : content;
	}
	/**
	 * see {@link #escapeNull(String, String)}
	 */
	public static String escapeNull(Object content){
		// Non-null objects go through String.valueOf, so they render via their toString().
		return content == null ? "" : String.valueOf(content);
	}
	/**
	 * format
	 */
	public static String formatDuration(long duration) {
		// Example: 3725000 ms is 3725 s, 62 minutes, 1 hour and 5 seconds, giving "01:02:05".
		// Under an hour the minutes are not reduced, so 125000 ms gives "02:05". Fractions of a
		// second are dropped.
		int lengthSecond = Long.valueOf(duration).intValue() / 1000;
		int minute = lengthSecond / 60;
		int hour = minute / 60;
		int second = lengthSecond % 60;
		StringBuffer sb = new StringBuffer();
		if (hour > 0) {
			sb.append(hour < 10 ? "0" + hour : hour);
			sb.append(":");
			minute %= 60;
		}
		return sb.append(minute < 10 ? "0" + minute : minute).append(":").append(second < 10 ? "0" + second : second).toString();
	}

	/**
	 * 是否是字母
	 */
	public static boolean matchLetter(String content) {
		if (content == null || content.isEmpty())
			return false;
		// matches() needs the whole string to fit the pattern, so only a single ASCII letter
		// passes: "a" is true, "ab" is false.
		return content.matches("[a-zA-Z]");
	}

	public static String encodeURL(String url, String defaultValue) {
		try {
			// Form encoding is used, so a space becomes "+".
			defaultValue = URLEncoder.encode(url, UTF8);
		} catch (UnsupportedEncodingException e) {
		}
		return defaultValue;
	}

	public static String dencodeURL(String encodeurl, String defaultValue) {
		try {
			defaultValue = URLDecoder.decode(encodeurl, UTF8);
		} catch (UnsupportedEncodingException e) {
		}
		return defaultValue;
	}


	private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	private static char[] encodeHex(final byte[] data,final char[] toDigits) {
		final int l = data.length;
		final char[] out = new char[l << 1];
		// two characters form the hex value.
		for (int i = 0, j = 0; i < l; i++) {
			// The byte widens to a sign-extended int, and masking keeps one nibble per step, so
			// 0xAB (-85) gives indices 10 and 11, which is "ab".
			out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
			out[j++] = toDigits[0x0F & data[i]];
		}
		return out;
	}

	public static String encodeHexString(final byte[] data) {
		return new String(encodeHex(data,DIGITS_LOWER));
	}
}
