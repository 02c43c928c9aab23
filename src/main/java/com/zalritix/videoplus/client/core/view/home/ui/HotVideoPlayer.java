package com.zalritix.videoplus.client.core.view.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.hlj.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Inline player of a hot video row. On top of the standard player it shows the video length while
 * idle and, once a video has played to the end, a suggestion (poster, series name and a hint) that
 * leads to the full program. It also reports prepared (103) and buffering start/end (104/105) to
 * the user action callback.
 */
public class HotVideoPlayer extends JCVideoPlayerStandard {

    /** Length of the video, shown over the thumb while the player is idle. */
    public TextView durationTextView;
    /** Poster of the suggested program. */
    public ImageView suggestPoster;
    /** Name of the suggested program series. */
    public TextView seriesNameTextView;
    private TextView suggestHintView;
    private LinearLayout suggestLayout;

    private boolean canShow = true;
    private OnSuggestClickListener suggestClickListener;

    public interface OnSuggestClickListener {
        void onSuggestClick();
    }

    public HotVideoPlayer(Context context) {
        super(context);
    }

    public HotVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        durationTextView = new TextView(context);
        durationTextView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        addView(durationTextView, durationParams);

        suggestLayout = new LinearLayout(context);
        suggestLayout.setOrientation(LinearLayout.VERTICAL);
        suggestLayout.setGravity(Gravity.CENTER);
        suggestLayout.setBackgroundColor(0x99000000);
        suggestPoster = new ImageView(context);
        suggestPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        suggestLayout.addView(suggestPoster, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 0, 1));
        seriesNameTextView = new TextView(context);
        seriesNameTextView.setTextColor(Color.WHITE);
        suggestLayout.addView(seriesNameTextView);
        suggestHintView = new TextView(context);
        suggestHintView.setTextColor(Color.WHITE);
        suggestLayout.addView(suggestHintView);
        suggestLayout.setVisibility(View.GONE);
        suggestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestClickListener != null) {
                    suggestClickListener.onSuggestClick();
                }
            }
        });
        addView(suggestLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Whether this row has anything to suggest at all; without it the suggestion never shows.
     */
    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
        if (!canShow) {
            setShowAll(false);
        }
    }

    /**
     * Shows or hides the suggestion layer over the finished video.
     */
    public void setShowAll(boolean show) {
        suggestLayout.setVisibility(show && canShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The poster itself is loaded by the adapter; without a poster url the image is left out.
     */
    public void setSuggestUrl(String suggestUrl) {
        suggestPoster.setVisibility(TextUtils.isEmpty(suggestUrl) ? View.GONE : View.VISIBLE);
    }

    /**
     * The action type of the row picks the hint: a live channel or the full program.
     */
    public void setSuggestMsgType(String msgType) {
        if ("LIVE".equalsIgnoreCase(msgType)) {
            suggestHintView.setText(R.string.live_name);
        } else {
            suggestHintView.setText(R.string.xmpp_watchnow);
        }
    }

    public void setOnSuggestClickListener(OnSuggestClickListener listener) {
        this.suggestClickListener = listener;
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        if (durationTextView == null) {
            return;
        }
        durationTextView.setVisibility(state == CURRENT_STATE_NORMAL ? View.VISIBLE : View.GONE);
        setShowAll(state == CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        onEvent(103);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            onEvent(104);
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            onEvent(105);
        }
    }
}
