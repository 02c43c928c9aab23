/*
 * Restores the host activity's window to full opacity each time the popup it is set on is
 * dismissed; the context passed in must be an Activity, or the casts in onDismiss throw.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupHelper helper;
    final Context context;

    PopupDismissListener(PopupHelper popupHelper, Context context) {
        this.helper = popupHelper;
        this.context = context;
    }

    @Override
    public final void onDismiss() {
        // 当popupWindow消失时让window为不透明
        WindowManager.LayoutParams layoutParams = ((Activity)context).getWindow().getAttributes();
        // 1.0F is fully opaque, which undoes any lower alpha set on the window while the popup was
        // showing.
        layoutParams.alpha = 1.0F;
        ((Activity)context).getWindow().setAttributes(layoutParams);
    }
}
