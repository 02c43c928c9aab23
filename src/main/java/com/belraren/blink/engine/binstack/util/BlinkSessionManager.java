/*
 * Stores and reads string, long and boolean settings in one private SharedPreferences file. init
 * must run with a Context before any put or get, because they all use the static sharedPreferences
 * it assigns and would otherwise throw NullPointerException. Every put writes synchronously with
 * commit and returns the value it stored.
 */
package com.belraren.blink.engine.binstack.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BlinkSessionManager {

	/**
	 * Built eagerly, but the constructor is public, so extra instances can exist; they all share
	 * the same static preferences.
	 */
	final private static BlinkSessionManager sessionManager = new BlinkSessionManager();
	private static SharedPreferences sharedPreferences;
	private final String TAG = BlinkSessionManager.class.getSimpleName();

	private static final String BLINK_SETTIONS = "BLINK_SETTIONS";

	public BlinkSessionManager(){}
	public static BlinkSessionManager getInstance(){
		return sessionManager;
	}

	public static void init(Context context){
		sharedPreferences = context.getSharedPreferences(BLINK_SETTIONS, Context.MODE_PRIVATE);
	}

	public String put(String key ,String content){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, content);
		editor.commit();
		return content;
	}

	/**
	 * A null num throws NullPointerException when it is unboxed for putLong.
	 */
	public long put(String key , Long num){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, num);
		editor.commit();
		return num;
	}

	public boolean put(String key , Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, b);
		editor.commit();
		return b;
	}

	public String getString(String key){
		// Reads the value twice, once for this log line and once for the return.
		FinLog.i(TAG,"getString with key == " +key +"  &result == "+ sharedPreferences.getString(key, BinHelper.EmptyString));
		return sharedPreferences.getString(key, BinHelper.EmptyString);
	}

	public Boolean getBoolean(String key){
		return sharedPreferences.getBoolean(key, false);
	}

	public Long getLong(String key){
		// A missing key returns 0, the same as a stored 0; likewise getBoolean gives false and
		// getString gives "".
		return sharedPreferences.getLong(key, 0);
	}

	/**
	 * Key names for the stored probe results and the times they were taken.
	 */
	public static final String SNIFFER_RESULT = "SNIFFER_RESULT";
	public static final String SNIFFER_TIME = "SNIFFER_TIME";
	public static final String CMP_RESULT = "CMP_RESULT";
	public static final String CMP_TIME = "CMP_TIME";

}
