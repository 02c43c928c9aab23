package com.zalritix.videoplus.client.core.view.play.ui;

import android.text.TextUtils;
import android.view.View;

import com.devbrackets.android.exomedia.a.b;
import com.zalritix.videoplus.client.core.bean.TvSerialBean;
import com.zalritix.videoplus.client.core.dao.TvSerialDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.play.adapter.MediaSourceAdapter;
import com.zalritix.videoplus.client.hadoop.player.JCStatisticsManager;

/**
 * 播放完毕监听
 */
final class MediaFragmentCompletionListener implements b {

    /**
     * Owning fragment; every field read below must still be set when playback ends.
     */
    final MediaFragment mediaFragment;

    MediaFragmentCompletionListener(MediaFragment mediaFragment) {
        this.mediaFragment = mediaFragment;
    }

    @Override
    public final void a() {
        mediaFragment.onPlayCompleted();
        // Completion is reported with event code 6 and the final position and duration.
        mediaFragment.playReporter.report(6, mediaFragment.mVideoView.getCurrentPosition(), mediaFragment.mVideoView.getDuration());
        JCStatisticsManager.getInstance().playQosUpload2();
        mediaFragment.hideLoading();
        mediaFragment.mProgressbar.setVisibility(View.GONE);
        mediaFragment.mMediaControl.setDurationTime();
        mediaFragment.mMediaControl.sendTimeUpdate();
        // Position is reset so the control bar shows zero after the episode ends.
        mediaFragment.currentPosition = 0;
        mediaFragment.mMediaControl.setCurTime(mediaFragment.currentPosition);
        TvSerialDbManager tvSerialDbManager = TvSerialDbManager.getInstance();
        String mediaId = mediaFragment.playData.getId();
        // Assumes sourceIndex is inside the source list; an index out of range throws here.
        String sourceId = mediaFragment.playData.getSources().get(mediaFragment.sourceIndex).getId();
        if (!TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(sourceId)) {
            long userId = UserInfoDbManager.getInstance().getCurrentUid();
            // Records the finished source per user; insertOrReplace keeps one row per key instead
            // of adding duplicates.
            tvSerialDbManager.tvSerialBeanDao.insertOrReplace(new TvSerialBean(null, userId, mediaId, sourceId));
        }
        MediaSourceAdapter sourceAdapter = mediaFragment.sourceAdapter;
        sourceAdapter.sourceList.get(mediaFragment.sourceIndex).setWatched(true);
        sourceAdapter.notifyDataSetChanged();
        // Playback stops at the last source for "asc", the first source for "desc", and always for
        // sort "0".
        if ((mediaFragment.playData.getPlaySort().equalsIgnoreCase("asc") && mediaFragment.sourceIndex == (mediaFragment.playData.getSources().size() - 1)) ||
                (mediaFragment.playData.getPlaySort().equalsIgnoreCase("desc") && mediaFragment.sourceIndex == 0) ||
                (mediaFragment.playData.getPlaySort().equalsIgnoreCase("0"))) {
            mediaFragment.mMediaControl.showPauseIcon();
            mediaFragment.playCallback.onPlayFinished(mediaFragment.endFlag);
        } else if ((mediaFragment.sourceIndex < mediaFragment.playData.getSources().size()) && (mediaFragment.sourceIndex >= 0)) {
            if (mediaFragment.playData.getPlaySort().equalsIgnoreCase("asc")) {
                // Any sort other than "asc" steps backwards through the list.
                mediaFragment.sourceIndex++;
            } else {
                mediaFragment.sourceIndex--;
            }
            // Sources with an empty action URL cannot be played, so they are skipped in the
            // current direction.
            if (TextUtils.isEmpty(mediaFragment.playData.getSources().get(mediaFragment.sourceIndex).getActionURL())) {
                int totalSourceSize = mediaFragment.playData.getSources().size();
                if (mediaFragment.playData.getPlaySort().equalsIgnoreCase("asc")) {
                    do {
                        mediaFragment.sourceIndex++;
                    } while (mediaFragment.sourceIndex < totalSourceSize && TextUtils.isEmpty(mediaFragment.playData.getSources().get(mediaFragment.sourceIndex).getActionURL()));
                } else {
                    do {
                        mediaFragment.sourceIndex--;
                    } while (mediaFragment.sourceIndex >= 0 && TextUtils.isEmpty(mediaFragment.playData.getSources().get(mediaFragment.sourceIndex).getActionURL()));
                }
                // The skip ran off either end of the list; this is treated like reaching the last
                // episode.
                if (mediaFragment.sourceIndex >= totalSourceSize || mediaFragment.sourceIndex < 0) {
                    mediaFragment.mMediaControl.showPauseIcon();
                    mediaFragment.playCallback.onPlayFinished(mediaFragment.endFlag);
                    return;
                }
            }
            // Starts the chosen source from position 0 and moves the episode highlight to match.
            mediaFragment.playSource(mediaFragment.sourceIndex, 0);
            mediaFragment.episodeAdapter.setSelectedPosition(mediaFragment.sourceIndex);

        }
    }
}
