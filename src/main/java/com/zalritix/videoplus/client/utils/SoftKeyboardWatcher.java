/*
 * Detects the soft keyboard appearing and disappearing by watching a view's global layout and
 * comparing the window's visible frame with the root view's height. Running KeyboardWatchTask
 * registers the layout listener. On each layout, the gap below the visible frame is measured and
 * the navigation-bar height (from getScreenSize and the display metrics) is taken off it. listener
 * is notified only when the gap differs from lastKeyboardHeight. listener must be set before the
 * first layout change, because it is called without a null check.
 */
package com.zalritix.videoplus.client.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public final class SoftKeyboardWatcher {

	final Activity activity;
	/**
	 * Gap from the last layout pass in pixels; it starts at 0, so the first nonzero gap triggers a
	 * callback.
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
	 * Reads the physical display size through reflection on getRealMetrics, which includes system
	 * bars, and returns {width, height}. If the call fails, both entries stay 0.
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

	/**
	 * Each run adds one more layout listener, so running the task twice delivers each change
	 * twice.
	 */
	public static final class KeyboardWatchTask implements Runnable{

		final View view;
		final SoftKeyboardWatcher watcher;
	
		public KeyboardWatchTask(SoftKeyboardWatcher watcher1,View view1) {
			this.watcher = watcher1;
			this.view = view1;
		}
	
		@Override
		public final void run() {
			final SoftKeyboardWatcher softKeyboardWatcher = this.watcher;
			this.view.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						final void onGlobalLayout_() {
							Rect localRect = new Rect();
							softKeyboardWatcher.activity.getWindow()
									.getDecorView()
									.getWindowVisibleDisplayFrame(localRect);
							int screenRealHeight = softKeyboardWatcher.activity
									.getWindow().getDecorView().getRootView()
									.getHeight();
							// A root height of 1920 with the visible frame ending at 1080 gives a
							// gap of 840.
							int heightDifference = screenRealHeight
									- localRect.bottom;
							int realScreenHeight = softKeyboardWatcher
									.getScreenSize()[1];
							DisplayMetrics displayMetrics = new DisplayMetrics();
							softKeyboardWatcher.activity.getWindowManager()
									.getDefaultDisplay().getMetrics(displayMetrics);
							// The real height minus the usable height is the navigation bar: 1920
							// real and 1794 usable give 126.
							int virtualKeyboardHeight = realScreenHeight
									- displayMetrics.heightPixels;
							// Callbacks fire only when the gap changes. With a 126 px bar, a gap
							// going from 0 to 840 reports shown with 714, and going back from 840
							// to 0 reports hidden.
							if (softKeyboardWatcher.lastKeyboardHeight != heightDifference) {
								// A gap larger than the navigation bar means a keyboard covers the
								// window; the reported value is the gap less the navigation bar
								// height.
								if (heightDifference > virtualKeyboardHeight) {
									softKeyboardWatcher.listener
											.onKeyboardShown(heightDifference - virtualKeyboardHeight);
								} else {
									softKeyboardWatcher.listener.onKeyboardHidden();
								}
							}
							// Stored even when unchanged, so the next pass compares against this
							// one.
							softKeyboardWatcher.lastKeyboardHeight = heightDifference;
						}

						@Override
						public final void onGlobalLayout() {
							this.onGlobalLayout_();
						}
					});
		}
	}
}
