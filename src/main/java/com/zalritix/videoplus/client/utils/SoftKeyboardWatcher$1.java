package com.zalritix.videoplus.client.utils;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

public final class SoftKeyboardWatcher$1 implements Runnable{

	final View view;
	final SoftKeyboardWatcher watcher;
	
	public SoftKeyboardWatcher$1(SoftKeyboardWatcher watcher1,View view1) {
		this.watcher = watcher1;
		this.view = view1;
	}
	
	@Override
	public final void run() {
		// Registers the layout listener once when run; it is never removed, so it lives as long as
		// the view tree.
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
						// Pixels of the root view hidden below the visible frame, e.g. root 1920,
						// frame bottom 1100 gives 820.
						int heightDifference = screenRealHeight
								- localRect.bottom;
						int realScreenHeight = softKeyboardWatcher
								.getScreenSize()[1];
						DisplayMetrics displayMetrics = new DisplayMetrics();
						softKeyboardWatcher.activity.getWindowManager()
								.getDefaultDisplay().getMetrics(displayMetrics);
						// Height of the on-screen navigation bar, e.g. real 2160 minus usable 2040
						// gives 120.
						int virtualKeyboardHeight = realScreenHeight
								- displayMetrics.heightPixels;
						if (softKeyboardWatcher.lastKeyboardHeight != heightDifference) {
							// A gap larger than the navigation bar means a keyboard covers the
							// window; the reported value is the gap less the navigation bar
							// height.
							if (heightDifference > virtualKeyboardHeight) {
								// listener must be set before the first layout change, or this
								// dereference throws.
								softKeyboardWatcher.listener
										.onKeyboardShown(heightDifference - virtualKeyboardHeight);
							} else {
								softKeyboardWatcher.listener.onKeyboardHidden();
							}
						}
						softKeyboardWatcher.lastKeyboardHeight = heightDifference;
					}

					@Override
					public final void onGlobalLayout() {
						this.onGlobalLayout_();
					}
				});
	}
}
