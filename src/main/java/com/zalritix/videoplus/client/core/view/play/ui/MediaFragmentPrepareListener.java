/*
 * Runs when the player has prepared a source: it restarts a stopped statistics session, shows the
 * control bar, and seeks to the saved watch time. It then either leaves the video paused or
 * resumes playback. After that it sizes the seek bar in whole seconds, starts the polling thread
 * if it is not running, marks the player active, and schedules a progress report one second later
 * on the main thread.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.zalritix.videoplus.client.hadoop.player.JCStatisticsManager;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.PollingThread;

/**
 * 准备监听
 */
final class MediaFragmentPrepareListener implements OnPreparedListener {

    final MediaFragment mediaFragment;

    MediaFragmentPrepareListener(MediaFragment mediaFragment) {
        this.mediaFragment = mediaFragment;
    }

    @Override
    public final void onPrepared() {
        Log.d("MediaFragment", "onPrepared");
        // Make sure the media player is still valid
        if (mediaFragment.mVideoView == null) {
            return;
        }
        // statsStopped makes the open-action upload happen once per stopped session; clearing it
        // keeps a later prepare from sending it again.
        if (mediaFragment.statsStopped) {
            JCStatisticsManager.getInstance().openActionUpload2();
            mediaFragment.statsStopped = false;
        }
        mediaFragment.setControlBarVisible(true);

        if (mediaFragment.endWatchTime > 0) {
            // endWatchTime is in seconds and seekTo takes milliseconds, so a saved 90 seeks to
            // 90000.
            mediaFragment.mVideoView.seekTo(mediaFragment.endWatchTime * 1000);
        }
        // While casting, after a user pause, or while the buy button is visible, playback is
        // resumed and then paused at once, so the player is ready but not playing.
        if (mediaFragment.castScreening || mediaFragment.paused || mediaFragment.btBuynow.getVisibility() == View.VISIBLE) {
            mediaFragment.resumePlayback();
            mediaFragment.mVideoView.pause();
        } else {
            // Playback starts only when the fragment is in the resumed state; otherwise the
            // prepared player is left as it is.
            if (mediaFragment.isResumed()) {
                mediaFragment.resumePlayback();
            }
        }

        MediaControl mediaControl = mediaFragment.mMediaControl;
        mediaControl.ivPlay.setImageResource(R.drawable.ic_playing_white);
        mediaControl.duration = mediaControl.videoView.getDuration();
        // The seek bar counts seconds: a duration of 125500 ms gives a max of 125.
        mediaControl.seekBar.setMax(mediaControl.duration / 1000);
        mediaControl.setTvCurTime();
        mediaControl.setTotalTime();
        if (mediaFragment.pollingThread != null) {
            PollingThread seekThread = mediaFragment.pollingThread;
            Log.d(seekThread.TAG, "stop() start");
            Log.d(seekThread.TAG, "stop() end");
            // The loop is started only when its flag is clear and the thread is not alive, because
            // a Java thread cannot be started twice.
            if (!seekThread.mFlag && !mediaFragment.pollingThread.isAlive()) {
                Log.d("MediaFragment", "mSeekUpdateThread() start");
                mediaFragment.pollingThread.startLoop();
            }
        }
        mediaFragment.playerActive = true;

        // The progress is reported a second after the prepare, posted so that the main thread is
        // not held meanwhile; a screen closed by then reports nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaFragment.mVideoView != null) {
                    mediaFragment.statsListener.onPlayProgress(0, mediaFragment.mVideoView.getCurrentPosition(), mediaFragment.mVideoView.getDuration());
                    JCStatisticsManager.getInstance().playActionUpload2();
                }
            }
        }, 1000);
    }
}
