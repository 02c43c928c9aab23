package com.iflytek.util;

/**
 * Error codes start at 1000.
 */
public interface ErrorCode {
	/**
	 *  recorder initialize failed
	 */
	public static final int ERROR_INIT_RECORD_FAILED = 1000;
	
	/**
	 * not connect
	 */
	public static final int ERROR_NOT_CONNECT = 1001;
}
