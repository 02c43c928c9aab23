/*
 * Click listener for the reject button of a multi-screen or multi-user interaction dialog; it
 * keeps the MessageHelper given at construction.
 */
package com.zalritix.videoplus.client.message;

import android.content.DialogInterface;

/**
 * @desc 多屏/多人互动  取消按钮
 */
public final class RejectClickListener implements DialogInterface.OnClickListener {
    final MessageHelper helper;

    public RejectClickListener(MessageHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
