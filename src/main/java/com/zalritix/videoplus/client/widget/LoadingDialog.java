/*
 * Builds a centred loading dialog from a fixed style and layout, showing the given message only if
 * the layout has the text view; the back key cancels it, a touch outside does not.
 */
package com.zalritix.videoplus.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalritix.videoplus.client.hlj.R;

public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.CustomLoadingDialog);
        setContentView(R.layout.dialog_loading_white);

        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;

        TextView textView = (TextView) findViewById(R.id.loadingTextView);
        if (textView != null) {
            textView.setText(message);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
