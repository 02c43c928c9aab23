/*
 * Stand-in of the NetEase player demo's video view (NetEase live player, not served by any
 * registry), written for this build: a video renderer backed by android.widget.VideoView /
 * MediaPlayer. Buffer strategy, media type, decoder choice and log level are kept but MediaPlayer
 * has no such settings; a path set is played as soon as it is prepared.
 */
package com.galtetia.bj.calllib.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.netease.neliveplayer.NELivePlayer;

public class NEVideoView extends VideoView {
    private int mBufferStrategy;
    private String mMediaType;
    private boolean mHardwareDecoder;
    private int mLogLevel;
    private boolean mEnableBackgroundPlay;
    private boolean mPaused = false;
    private View mBufferingIndicator;
    private ProgressBar mFirstVideoArrived;

    public NEVideoView(Context context) {
        super(context);
        init();
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mBufferingIndicator != null) {
                    mBufferingIndicator.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mBufferingIndicator != null) {
                    mBufferingIndicator.setVisibility(View.GONE);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mFirstVideoArrived != null) {
                    mFirstVideoArrived.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    public void setBufferStrategy(int bufferStrategy) {
        mBufferStrategy = bufferStrategy;
    }

    public void setOnErrorListener(final NELivePlayer.OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(new NELivePlayer(mp), what, extra);
            }
        });
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        mBufferingIndicator = bufferingIndicator;
    }

    public void setFirstVideoArrived(ProgressBar progressBar) {
        mFirstVideoArrived = progressBar;
    }

    public void setMediaType(String mediaType) {
        mMediaType = mediaType;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        mHardwareDecoder = hardwareDecoder;
    }

    public void setEnableBackgroundPlay(boolean enableBackgroundPlay) {
        mEnableBackgroundPlay = enableBackgroundPlay;
    }

    public boolean isBackgroundPlayEnabled() {
        return mEnableBackgroundPlay;
    }

    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        start();
    }

    @Override
    public void start() {
        mPaused = false;
        super.start();
    }

    @Override
    public void pause() {
        mPaused = true;
        super.pause();
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * A VideoView cannot play without its surface: going to the background pauses it.
     */
    public void enterBackground() {
        pause();
    }

    public void stopBackgroundPlay() {
        stopPlayback();
    }

    public void switchLiveUrl(String url) {
        setVideoPath(url);
    }

    public void release() {
        stopPlayback();
    }
}
