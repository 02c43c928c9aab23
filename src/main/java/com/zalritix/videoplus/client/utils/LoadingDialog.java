package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalritix.videoplus.client.hlj.R;

/**
 * 加载对话框帮助类，包装widget.LoadingDialog，可带提示文字显示
 */
public final class LoadingDialog {

    private final Context                                          context;

    public final com.zalritix.videoplus.client.widget.LoadingDialog dialog;

    public boolean                                                  cancelable = true;

    public LoadingDialog(Context context) {
        this.context = context;
        this.dialog = new com.zalritix.videoplus.client.widget.LoadingDialog(context, "");
    }

    public final void show() {
        showMessage("");
    }

    public final void showWithMessage(int resId) {
        showMessage(context.getString(resId));
    }

    private void showMessage(String message) {
        TextView textView = (TextView) dialog.findViewById(R.id.loadingTextView);
        if (textView != null) {
            textView.setText(message);
            textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public final void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
