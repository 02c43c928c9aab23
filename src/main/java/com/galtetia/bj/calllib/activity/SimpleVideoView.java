package com.galtetia.bj.calllib.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.valvirex.module.call.view.opengl.texture.OpenGLTextureView;
import com.valvirex.sdk.callbacks.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the video sources of a 小鱼 call: the first source fills the view, the others are small
 * cells along the bottom. Each cell is an OpenGLTextureView drawing its source id.
 */
public class SimpleVideoView extends FrameLayout {
    private final List<OpenGLTextureView> mCells = new ArrayList<>();
    private boolean mRendering = false;

    public SimpleVideoView(Context context) {
        super(context);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts drawing frames continuously (render mode 1).
     */
    public void requestLocalFrame() {
        mRendering = true;
        for (OpenGLTextureView cell : mCells) {
            cell.setRenderMode(1);
        }
    }

    /**
     * Stops drawing; the cells keep their last frame (render mode 0, only when requested).
     */
    public void stopLocalFrameRender() {
        mRendering = false;
        for (OpenGLTextureView cell : mCells) {
            cell.setRenderMode(0);
        }
    }

    public void setLayoutInfos(List<VideoInfo> videoInfos) {
        while (mCells.size() < videoInfos.size()) {
            OpenGLTextureView cell = new OpenGLTextureView(getContext());
            cell.setRenderMode(mRendering ? 1 : 0);
            mCells.add(cell);
            addView(cell);
        }
        while (mCells.size() > videoInfos.size()) {
            removeView(mCells.remove(mCells.size() - 1));
        }
        for (int i = 0; i < mCells.size(); i++) {
            OpenGLTextureView cell = mCells.get(i);
            cell.setSourceID(videoInfos.get(i).getDataSourceID());
            LayoutParams params;
            if (i == 0) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                params = new LayoutParams(getWidth() / 4, getHeight() / 4, Gravity.BOTTOM | Gravity.START);
                params.leftMargin = (i - 1) * getWidth() / 4;
            }
            cell.setLayoutParams(params);
        }
    }

    public void stopRender() {
        for (OpenGLTextureView cell : mCells) {
            cell.setSourceID(null);
        }
    }

    public void destroy() {
        stopLocalFrameRender();
        mCells.clear();
        removeAllViews();
    }
}
