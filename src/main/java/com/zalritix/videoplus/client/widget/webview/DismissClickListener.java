/*
 * Click listener that only dismisses the given WebViewDialog; the Params it stores are never read
 * here, so no button callback runs.
 */
package com.zalritix.videoplus.client.widget.webview;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    final WebViewDialog.Params params;

    final WebViewDialog        dialog;

    public DismissClickListener(WebViewDialog.Params params, WebViewDialog dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
