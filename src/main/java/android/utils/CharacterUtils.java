/*
 * Formats a string's bytes or UTF-16 chars as hex text.
 */
package android.utils;

public class CharacterUtils {

	public static String toChineseHex(String str) {
		byte[] charArr = str.getBytes();
		String value = "";
		for (int i = 0; i < charArr.length; i++) {
			// Negative bytes widen to eight digits, so -28 gives "ffffffe4" and only "e4" is kept.
			// Small values stay unpadded.
			String s4 = Integer.toHexString(charArr[i]);
			if (s4.length() > 2) {
				s4 = s4.substring(s4.length() - 2);
			}
			value += (s4 + " ");
		}
		return value.toUpperCase();
	}

	public static String toUnicode(String szHex) {
		String[] strHex = new String[szHex.length()];
		String szUnicode = "";
		for (int i = 0; i < szHex.length(); i++) {
			// Masking to 16 bits gives one code unit per char, so 'A' yields "41" followed by a
			// tab.
			strHex[i] = Integer.toHexString(szHex.charAt(i) & 0xffff);
			szUnicode += strHex[i] + "\t";
		}
		return szUnicode;
	}

}
