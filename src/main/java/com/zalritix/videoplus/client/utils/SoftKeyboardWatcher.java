package com.zalritix.videoplus.client.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Method;

public final class SoftKeyboardWatcher {

	final Activity activity;
	/**
	 * Last measured gap below the visible frame; events fire only when this value changes.
	 */
	int lastKeyboardHeight = 0;
	public KeyboardListener listener;

	public SoftKeyboardWatcher(Activity activity) {
		this.activity = activity;
	}

	public interface KeyboardListener {
		public void onKeyboardShown(int keyboardHeight);

		public void onKeyboardHidden();
	}

	/**
	 * Returns {width, height} in physical pixels including system bars; if reflection fails both
	 * stay 0.
	 */
	public final int[] getScreenSize() {
		int[] sizes = new int[2];
		Display mDisplay = this.activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		try {
			@SuppressWarnings("rawtypes")
			Class mDisplayClass = Class.forName("android.view.Display");
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Method getRealMetrics = mDisplayClass.getMethod("getRealMetrics",
					DisplayMetrics.class);
			getRealMetrics.invoke(mDisplay, mDisplayMetrics);

			int realHeight = mDisplayMetrics.heightPixels;
			int realWidth = mDisplayMetrics.widthPixels;
			sizes[0] = realWidth;
			sizes[1] = realHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sizes;
	}
}
