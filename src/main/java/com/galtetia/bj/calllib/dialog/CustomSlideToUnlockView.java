package com.galtetia.bj.calllib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动解锁: a round thumb dragged along a track. Letting go past 90% of the way unlocks; earlier
 * the thumb goes back to the start.
 */
public class CustomSlideToUnlockView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private float mThumbX = 0;
    private boolean mDragging = false;
    private boolean mUnlocked = false;
    private CallBack mCallBack;

    public interface CallBack {
        void onSlide(int process);

        void onUnlocked();
    }

    public CustomSlideToUnlockView(Context context) {
        this(context, null);
    }

    public CustomSlideToUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#66000000"));
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setmCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void resetView() {
        mThumbX = 0;
        mDragging = false;
        mUnlocked = false;
        invalidate();
    }

    private float getMaxX() {
        return getWidth() - getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        mTrackRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mTrackRect, radius, radius, mTrackPaint);
        canvas.drawCircle(mThumbX + radius, radius, radius - 4, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mUnlocked) {
            return false;
        }
        float radius = getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = event.getX() >= mThumbX && event.getX() <= mThumbX + 2 * radius;
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mThumbX = Math.max(0, Math.min(event.getX() - radius, getMaxX()));
                    if (mCallBack != null) {
                        mCallBack.onSlide((int) (mThumbX * 100 / getMaxX()));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mThumbX >= getMaxX() * 0.9f) {
                        mThumbX = getMaxX();
                        mUnlocked = true;
                        if (mCallBack != null) {
                            mCallBack.onUnlocked();
                        }
                    } else {
                        mThumbX = 0;
                        if (mCallBack != null) {
                            mCallBack.onSlide(0);
                        }
                    }
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
