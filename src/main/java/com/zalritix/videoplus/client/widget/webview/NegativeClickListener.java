/*
 * Click listener that dismisses the dialog first and then calls the Params negative-button
 * listener with code -2; that listener must be non-null or the click throws.
 */
package com.zalritix.videoplus.client.widget.webview;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {

    final WebViewDialog.Params params;

    final WebViewDialog        dialog;

    public NegativeClickListener(WebViewDialog.Params params, WebViewDialog dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        params.negativeButtonListener.onClick(dialog, -2);
    }

}
