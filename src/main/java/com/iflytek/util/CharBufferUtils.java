package com.iflytek.util;

import java.util.ArrayList;

public class CharBufferUtils {
	
	/**
	 * CR, LF and the zero char all end a line.
	 */
	private static boolean isLineBreakChar(char ch) {
		return (ch == '\r' || ch == '\n' || ch == 0);
	}
	
	/**
	 * Splits complete lines into result, skipping empty ones. Returns how many trailing chars were
	 * moved to the buffer head to continue the next call; 0 when isEnd.
	 */
	public static int dealWithCharBuffer(char buffer[], int offset, int count, boolean isEnd, ArrayList<String> result) {
		int start = -1;

		// find the line break
		for (int i = offset; i < offset + count; i++) {
			boolean chstate = isLineBreakChar(buffer[i]);
			if (!chstate && start < 0) {	// find the start of a new line
				start = i;
			} else if (chstate && start >= 0) {	// find the end of line
				String line = new String(buffer, start, i - start);
				result.add(line);
				start = -1;
			}
		}

		int leftchar = 0;
		
		if (isEnd) {	// the last line of file
			// new line
			if (start >= 0) {
				// the line runs from start to offset + count.
				String line = new String(buffer, start, offset + count - start);
				result.add(line);
			}
		} else if (start >= 0) {
			// there is some words are left
			leftchar = offset + count - start;
			// copy to the head of buffer for next loop
			if (leftchar > 0)
				System.arraycopy(buffer, start, buffer, 0, leftchar);
		}
		
		return leftchar;
	}
}
