/*
 * Shows toasts in three styles: an icon with text from a layout, plain text through one reused
 * Toast, and a centered success image. Plain text toasts are posted to the main looper and share
 * one Toast under toastLock, so a new message replaces the current text instead of queuing.
 * showIconToast also reuses a single Toast but inflates a fresh view each call, and
 * showSuccessToast creates a new Toast every time. These two run on the calling thread.
 */
package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritix.videoplus.client.hlj.R;

/**
 * 自定义Toast
 *         
 */
public final class ToastUtils {

    /**
     * Shared text toast, created on first use. Once set, its gravity persists, so a later call
     * passing -1 keeps the gravity of an earlier call.
     */
    static Toast toast = null;
    static Object toastLock = new Object();
	private static Toast centerToast = null;
    /**
     * Bound to the main looper so that showToast can be called from any thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showIconToast(Context context, int imgId, int textId) {
		Context applicationContext = context.getApplicationContext();
		View view = LayoutInflater.from(applicationContext).inflate(R.layout.dialog_toast_white, null);
		ImageView img = (ImageView) view.findViewById(R.id.popupwindow_castscreen_loading_img);
		
		img.setBackgroundResource(imgId);
		TextView title = (TextView) view.findViewById(R.id.popupwindow_castscreen_loading_text);
		title.setText(context.getResources().getText(textId).toString());

		// Created once with the application context; each call swaps in the new view, so a showing
		// icon toast changes content instead of stacking.
		if (centerToast == null) {
			centerToast = new Toast(context.getApplicationContext());
		}
		centerToast.setView(view);
		centerToast.setDuration(Toast.LENGTH_SHORT);
		centerToast.setGravity(Gravity.CENTER, 0, 0);
		centerToast.show();
	}

    public static void showToast(final Context context, final String text) {
        // -1 means the toast's current gravity is left as it is.
        showToastWithGravity(context, text, -1);
    }

    public static void showToastWithGravity(final Context context, final String text, final int gravity) {
        mainHandler.post(new Runnable() {
            public void run() {
                synchronized (toastLock) {
                    if (toast != null) {
                        toast.setText(text);
                        toast.setDuration(Toast.LENGTH_SHORT);
                    } else {
                        // The application context keeps the caller's Activity out of the static
                        // field.
                        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    }
                    if (gravity >= 0) {
                        toast.setGravity(gravity, 0, 0);
                    }
                    toast.show();
                }
            }
        });
    }

	public static void showSuccessToast(Context context) {
		ImageView iv = new ImageView(context);
        iv.setImageResource(R.mipmap.relation_sucess);
        
        LinearLayout ll = new LinearLayout(context);
        // The image is sized from two dimension resources, width first and then height.
        ll.addView(iv, context.getResources().getDimensionPixelSize(R.dimen.dimen_200), context.getResources().getDimensionPixelSize(R.dimen.dimen_134));
		
		// A new Toast is made on each call, so repeated successes queue one after another.
		Toast toast = new Toast(context);
		toast.setView(ll);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
