/*
 * Dialog with a fixed theme plus a Params holder of title, message, button text and callbacks; the
 * click listeners in this package read the callbacks from Params after dismissing the dialog.
 */
package com.zalritix.videoplus.client.widget.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalritix.videoplus.client.hlj.R;

/**
 * 自定义对话框
 */
public final class WebViewDialog extends Dialog {

    public WebViewDialog(Context context) {
        super(context, R.style.mydialog_theme);
    }

    public static final class Params {

        public Context                             context;

        public String                              title;

        public String                              message;

        public String                              negativeButtonText;

        /**
         * Invoked by PositiveClickListener after dismissal; the negative one is invoked by
         * NegativeClickListener.
         */
        public DialogInterface.OnClickListener     positiveButtonListener;

        public DialogInterface.OnClickListener     negativeButtonListener;

        public boolean                             cancelable = false;

        public Params(Context mContext) {
            context = mContext;
        }

    }

}
