/*
 * Works out the size a video view should take from the video's pixel size, its sample aspect
 * ratio, its rotation and a scaling mode. Callers set these values, call doMeasure with the
 * parent's measure specs, then read the result from getMeasuredWidth and getMeasuredHeight, which
 * hold the values from the latest doMeasure. The view is held only through a weak reference, so
 * the helper does not keep it alive.
 */
package com.galtetia.bj.calllib.media;

import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

public final class NEMeasureHelper {

    private WeakReference<View> mWeakView;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    // 1: fit parent, 2: match parent, 3: fill parent (crop), other: wrap content
    private int mCurrentAspectRatio = 3;
    private int mVideoRotationDegree;
    /**
     * The sample aspect ratio is numerator over denominator, and doMeasure ignores it unless both
     * parts are positive.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;

    public NEMeasureHelper(View videoView) {
        mWeakView = new WeakReference<>(videoView);
    }

    public final View getView() {
        return mWeakView == null ? null : mWeakView.get();
    }

    public final void setVideoSize(int vw, int vh) {
        mVideoWidth = vw;
        mVideoHeight = vh;
    }

    public final void setVideoSampleAspectRatio(int videoSarNum,int videoSarDen){
        mVideoSarNum = videoSarNum;
        mVideoSarDen = videoSarDen;
    }

    public final void setVideoRotation(int degree) {
        mVideoRotationDegree = degree;
    }

    public final void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("MeasureHelper", "widthMeasureSpec = " + View.MeasureSpec.toString(widthMeasureSpec) + ", heightMeasureSpec = " + View.MeasureSpec.toString(heightMeasureSpec));
        // For a quarter-turn rotation the specs are swapped, so the unrotated video is measured
        // against the parent's opposite axis; 0 or 180 degrees keeps them as they are.
        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        Log.i("MeasureHelper", "mCurrentAspectRatio = " + mCurrentAspectRatio);
        // getDefaultSize gives the video size for an UNSPECIFIED spec and the spec size for
        // AT_MOST or EXACTLY; these values stand unless the aspect logic below replaces them.
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);
        Log.i("MeasureHelper", "width = " + width + ", height = " + height);
        if (mCurrentAspectRatio == 2) {
            // match parent: keep the measure specs as they are
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // Aspect fitting happens only when both specs are AT_MOST; an EXACTLY spec on either
            // axis keeps the default sizes.
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio = (float) mVideoWidth / (float) mVideoHeight;

                //考虑像素点比例
                if (mVideoSarNum > 0 && mVideoSarDen > 0) {
                    // Example: a 720x576 video with a 16:15 sample ratio gives a display ratio of
                    // 1.25 * 16 / 15 = 1.333.
                    displayAspectRatio = displayAspectRatio * mVideoSarNum / mVideoSarDen;
                }
                // Example: a parent of at most 1080x1920 gives 0.5625 and a 1280x720 video gives
                // 1.778, so shouldBeWider is true.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;//flag -> fit or fill
                switch (mCurrentAspectRatio) {
                    case 1:
                        if (shouldBeWider) {
                            // too wide, fit video to parent width
                            width = widthSpecSize;
                            // Example: width 1080, height (int)(1080 / 1.778) = 607.
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too high, fit video to parent height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    case 3:
                        if (shouldBeWider) {
                            // too wide, fill parent height and crop the width
                            height = heightSpecSize;
                            // Example: height 1920, width (int)(1920 * 1.778) = 3413, which is
                            // wider than the 1080 limit.
                            width = (int) (height * displayAspectRatio);
                        } else {
                            // too high, fill parent width and crop the height
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    default:
                        // wrap video, but never larger than the parent
                        if (shouldBeWider) {
                            // Example: width min(1280, 1080) = 1080 and height 607, the same as
                            // fit here; a 640x360 video would stay 640x360.
                            width = Math.min(mVideoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(mVideoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            }
        }
        // The results stay here until the next doMeasure, and the getters return 0 before the
        // first call.
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }

    public final int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public final int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    /**
     * The new mode takes effect at the next doMeasure; the field comment lists the values.
     */
    public final void setAspectRatio(int aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
    }
}
