/*
 * Timer task that closes an invitation dialog when it fires; it dismisses only a non-null dialog
 * that is still showing, so firing after the dialog closed changes nothing.
 */
package com.zalritix.videoplus.client.message;

import com.zalritix.videoplus.client.widget.CustomDialog;

import java.util.TimerTask;

/**
 * @desc 多屏/多人互动  超时关闭对话框
 */
public final class InviteTimeoutTask extends TimerTask {

    final MessageHelper helper;

    final CustomDialog dialog;

    public InviteTimeoutTask(MessageHelper helper, CustomDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
