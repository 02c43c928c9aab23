/*
 * Lazily created singleton that reads and writes strings in the private SharedPreferences file
 * "hadoop". It takes a Context on every call instead of holding one.
 */
package com.zalritix.videoplus.client.hadoop.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

	private String prefsName = "hadoop";

	private static PreferenceStore instance = null;

	public static PreferenceStore getInstance() {
		if (instance == null) {
			instance = new PreferenceStore();
		}
		return instance;
	}

	public final void putString(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit() writes synchronously, so the value is stored before putString returns, at the
		// cost of blocking the calling thread.
		editor.commit();
	}

	public final String getString(Context context, String key, String defaultValue) {
		String result = null;
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Returns defaultValue when the key has never been written.
		result = prefs.getString(key, defaultValue);
		return result;
	}

}
