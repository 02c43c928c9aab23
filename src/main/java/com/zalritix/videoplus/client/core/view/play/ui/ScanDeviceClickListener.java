/*
 * On click, opens FamilyActivity from the fragment's context.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.content.Intent;
import android.view.View;

import com.zalritix.videoplus.client.core.view.familytv.FamilyActivity;

final class ScanDeviceClickListener implements View.OnClickListener {

    final MediaFragment fragment;

    ScanDeviceClickListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 跳转一家亲
        fragment.startActivity(new Intent(fragment.context, FamilyActivity.class));
    }
}
