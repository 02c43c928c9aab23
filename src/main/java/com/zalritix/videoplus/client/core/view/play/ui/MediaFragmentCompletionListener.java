/*
 * When playback finishes, this saves the watch record, reports a final progress event and a QoS
 * upload, and resets the control bar to time zero. It also stores the finished source for the
 * current user and marks it watched in the source list. It then either stops, showing the pause
 * icon and asking the presenter for the program list, or moves curSourceIndex in the play-sort
 * direction to the next source that has an action URL and plays it from the start. All state lives
 * in the shared MediaFragment fields, which this listener reads and rewrites.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.text.TextUtils;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.zalritix.videoplus.client.core.bean.TvSerialBean;
import com.zalritix.videoplus.client.core.dao.TvSerialDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.play.adapter.MediaSourceAdapter;
import com.zalritix.videoplus.client.hadoop.player.JCStatisticsManager;

/**
 * 播放完毕监听
 */
final class MediaFragmentCompletionListener implements OnCompletionListener {

    /**
     * Fragment whose player, views, adapter and index fields this listener reads and changes on
     * completion.
     */
    final MediaFragment mediaFragment;

    MediaFragmentCompletionListener(MediaFragment mediaFragment) {
        this.mediaFragment = mediaFragment;
    }

    @Override
    public final void onCompletion() {
        mediaFragment.saveWatchRecord();
        // Position and duration are read from the player before currentPosition is zeroed below,
        // so the report carries the end-of-play values.
        mediaFragment.statsListener.onPlayProgress(6, mediaFragment.mVideoView.getCurrentPosition(), mediaFragment.mVideoView.getDuration());
        JCStatisticsManager.getInstance().playQosUpload2();
        mediaFragment.hideLoading();
        mediaFragment.mProgressbar.setVisibility(View.GONE);
        mediaFragment.mMediaControl.setDurationTime();
        mediaFragment.mMediaControl.sendTimeUpdate();
        mediaFragment.currentPosition = 0;
        mediaFragment.mMediaControl.setCurTime(mediaFragment.currentPosition);
        TvSerialDbManager tvSerialDbManager = TvSerialDbManager.getInstance();
        String mediaId = mediaFragment.mediaData.getId();
        // curSourceIndex must be a valid index into the sources here, or get throws.
        String sourceId = mediaFragment.mediaData.getSources().get(mediaFragment.curSourceIndex).getId();
        // The finished source is recorded against the current user id only when both ids are
        // non-empty; otherwise nothing is stored.
        if (!TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(sourceId)) {
            long userId = UserInfoDbManager.getInstance().getCurrentUid();
            tvSerialDbManager.tvSerialBeanDao.insertOrReplace(new TvSerialBean(null, userId, mediaId, sourceId));
        }
        MediaSourceAdapter sourceAdapter = mediaFragment.sourceAdapter;
        sourceAdapter.sources.get(mediaFragment.curSourceIndex).setWatched(true);
        sourceAdapter.notifyDataSetChanged();
        // This branch ends the chain: ascending order at the last source, descending order at
        // source 0, or a play sort of "0" all stop auto-advance. Example: with 5 sources in "asc"
        // order, index 4 stops here and index 2 goes on to index 3.
        if ((mediaFragment.mediaData.getPlaySort().equalsIgnoreCase("asc") && mediaFragment.curSourceIndex == (mediaFragment.mediaData.getSources().size() - 1)) ||
                (mediaFragment.mediaData.getPlaySort().equalsIgnoreCase("desc") && mediaFragment.curSourceIndex == 0) ||
                (mediaFragment.mediaData.getPlaySort().equalsIgnoreCase("0"))) {
            mediaFragment.mMediaControl.showPauseIcon();
            mediaFragment.mediaPresenter.loadProgramList(mediaFragment.playData);
        } else if ((mediaFragment.curSourceIndex < mediaFragment.mediaData.getSources().size()) && (mediaFragment.curSourceIndex >= 0)) {
            // Only "asc" steps forward; any other sort value that reaches here steps backward.
            if (mediaFragment.mediaData.getPlaySort().equalsIgnoreCase("asc")) {
                mediaFragment.curSourceIndex++;
            } else {
                mediaFragment.curSourceIndex--;
            }
            // A source without an action URL is skipped, and the loop keeps stepping until one has
            // a URL or the index leaves the list. Example: "asc", 5 sources, index 1 just
            // finished, and indexes 2 and 3 lack URLs, so the loop stops at 4; if 4 also lacks
            // one, it stops at 5.
            if (TextUtils.isEmpty(mediaFragment.mediaData.getSources().get(mediaFragment.curSourceIndex).getActionURL())) {
                int totalSourceSize = mediaFragment.mediaData.getSources().size();
                if (mediaFragment.mediaData.getPlaySort().equalsIgnoreCase("asc")) {
                    do {
                        mediaFragment.curSourceIndex++;
                    } while (mediaFragment.curSourceIndex < totalSourceSize && TextUtils.isEmpty(mediaFragment.mediaData.getSources().get(mediaFragment.curSourceIndex).getActionURL()));
                } else {
                    do {
                        mediaFragment.curSourceIndex--;
                    } while (mediaFragment.curSourceIndex >= 0 && TextUtils.isEmpty(mediaFragment.mediaData.getSources().get(mediaFragment.curSourceIndex).getActionURL()));
                }
                // Running off either end means no source with a URL remains, so playback ends the
                // same way as in the end-of-list branch above.
                if (mediaFragment.curSourceIndex >= totalSourceSize || mediaFragment.curSourceIndex < 0) {
                    mediaFragment.mMediaControl.showPauseIcon();
                    mediaFragment.mediaPresenter.loadProgramList(mediaFragment.playData);
                    return;
                }
            }
            // Starts the chosen source at position 0, then moves the adapter's selection to match.
            mediaFragment.playVideoWithPos(mediaFragment.curSourceIndex, 0);
            mediaFragment.sourceAdapter.selectedPosition = mediaFragment.curSourceIndex;

        }
    }
}
