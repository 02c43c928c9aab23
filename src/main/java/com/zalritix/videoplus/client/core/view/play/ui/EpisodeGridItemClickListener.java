/*
 * Plays the episode tapped in the episode grid, or shows an offline toast when that source has no
 * action URL.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.zalritix.videoplus.client.utils.ToastUtils;

final class EpisodeGridItemClickListener implements AdapterView.OnItemClickListener {

    final MediaFragment fragment;

    EpisodeGridItemClickListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes first, so it closes in both branches.
        fragment.popupWindow.dismiss();
        if (TextUtils.isEmpty(fragment.mediaData.getSources().get(position).getActionURL())) {
            ToastUtils.showToastWithGravity(fragment.context, "该集已下线！", Gravity.CENTER);
        } else {
            fragment.playVideoWithPos(position, 0);
            // The highlighted episode changes only when playback actually starts. An offline
            // episode keeps the old selection.
            fragment.sourceAdapter.selectedPosition = position;
        }
    }
}
