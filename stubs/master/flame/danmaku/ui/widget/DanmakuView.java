/*
 * Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not served by Maven
 * Central): DanmakuView, here a plain View that keeps the danmaku it is given (parsed at prepare,
 * or added) and draws those whose time has come against its own clock, which start(position)
 * sets running. Scrolling comments cross the view in 3.8 s times the scroll speed factor, each on
 * the first line that is free; with overlapping prevented a comment that finds no free line is
 * not drawn. Tapping a drawn comment goes to the OnDanmakuClickListener, any other tap to the
 * View's own OnClickListener.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 3800;

    private DrawHandler.Callback mCallback;
    private OnDanmakuClickListener mOnDanmakuClickListener;
    private DanmakuContext mContext = new DanmakuContext();
    private final Danmakus mDanmakus = new Danmakus();
    private final Set<BaseDanmaku> mShown = new HashSet<>();
    private final Set<BaseDanmaku> mDropped = new HashSet<>();
    private final Map<BaseDanmaku, Integer> mLines = new HashMap<>();
    private final Map<BaseDanmaku, RectF> mOnScreen = new LinkedHashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mDanmakuVisible = true;
    private boolean mEnableDanmakuDrawingCache;
    private long mTimeBase;
    private long mStoppedTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mOnDanmakuClickListener = listener;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        mEnableDanmakuDrawingCache = enable;
    }

    /** Parses the danmaku of the parser with these settings, then calls Callback.prepared() on the UI thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mContext = config;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        for (BaseDanmaku danmaku : parser.getDanmakus().getCollection()) {
            mDanmakus.addItem(danmaku);
        }
        mPrepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null && mPrepared) {
                    mCallback.prepared();
                }
            }
        });
    }

    public void start(long position) {
        mTimeBase = SystemClock.uptimeMillis() - position;
        mStarted = true;
        postInvalidate();
    }

    public void stop() {
        mStoppedTime = getCurrentTime();
        mStarted = false;
        postInvalidate();
    }

    public void release() {
        stop();
        mPrepared = false;
        mDanmakus.clear();
        mShown.clear();
        mDropped.clear();
        mLines.clear();
    }

    public void show() {
        mDanmakuVisible = true;
        postInvalidate();
    }

    public void hide() {
        mDanmakuVisible = false;
        postInvalidate();
    }

    public void removeAllDanmakus() {
        mDanmakus.clear();
        postInvalidate();
    }

    @Override
    public long getCurrentTime() {
        return mStarted ? SystemClock.uptimeMillis() - mTimeBase : mStoppedTime;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        mDanmakus.addItem(item);
        postInvalidate();
    }

    private long durationOf(BaseDanmaku danmaku) {
        int type = danmaku.getType();
        if (type == BaseDanmaku.TYPE_FIX_TOP || type == BaseDanmaku.TYPE_FIX_BOTTOM) {
            return DURATION;
        }
        return (long) (DURATION * mContext.scrollSpeedFactor);
    }

    /** Left edge of a comment at the given time. */
    private float leftOf(BaseDanmaku danmaku, float width, long now) {
        float progress = (now - danmaku.time) / (float) durationOf(danmaku);
        switch (danmaku.getType()) {
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                return (getWidth() - width) / 2;
            case BaseDanmaku.TYPE_SCROLL_LR:
                return -width + progress * (getWidth() + width);
            default:
                return getWidth() - progress * (getWidth() + width);
        }
    }

    private float widthOf(BaseDanmaku danmaku) {
        mPaint.setTextSize(danmaku.textSize * mContext.scaleTextSize);
        return mPaint.measureText(danmaku.text.toString()) + 2 * danmaku.padding;
    }

    private float lineHeightOf(BaseDanmaku danmaku) {
        return danmaku.textSize * mContext.scaleTextSize + 2 * danmaku.padding;
    }

    /** The first line whose last comment no longer blocks this one, or -1. */
    private int findLine(BaseDanmaku danmaku, int maxLines) {
        boolean[] busy = new boolean[maxLines];
        for (Map.Entry<BaseDanmaku, RectF> entry : mOnScreen.entrySet()) {
            BaseDanmaku other = entry.getKey();
            Integer line = mLines.get(other);
            if (other.getType() != danmaku.getType() || line == null || line >= maxLines) {
                continue;
            }
            RectF rect = entry.getValue();
            switch (danmaku.getType()) {
                case BaseDanmaku.TYPE_SCROLL_RL:
                    busy[line] |= rect.right > getWidth();
                    break;
                case BaseDanmaku.TYPE_SCROLL_LR:
                    busy[line] |= rect.left < 0;
                    break;
                default:
                    busy[line] = true;
                    break;
            }
        }
        for (int i = 0; i < maxLines; i++) {
            if (!busy[i]) {
                return i;
            }
        }
        Boolean prevent = mContext.preventOverlapping == null ? null
                : mContext.preventOverlapping.get(danmaku.getType());
        return prevent != null && prevent ? -1 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared) {
            return;
        }
        long now = getCurrentTime();
        Map<BaseDanmaku, RectF> onScreen = new LinkedHashMap<>();
        if (mDanmakuVisible) {
            for (BaseDanmaku danmaku : mDanmakus.getCollection()) {
                if (danmaku.text == null || now < danmaku.time || now >= danmaku.time + durationOf(danmaku)
                        || mDropped.contains(danmaku)) {
                    continue;
                }
                float width = widthOf(danmaku);
                float lineHeight = lineHeightOf(danmaku);
                Integer line = mLines.get(danmaku);
                if (line == null) {
                    Integer limit = mContext.maximumLines == null ? null : mContext.maximumLines.get(danmaku.getType());
                    int maxLines = limit != null ? limit : Math.max(1, (int) (getHeight() / lineHeight));
                    line = findLine(danmaku, maxLines);
                    if (line < 0) {
                        mDropped.add(danmaku);
                        continue;
                    }
                    mLines.put(danmaku, line);
                }
                float left = leftOf(danmaku, width, now);
                float top = danmaku.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                        ? getHeight() - (line + 1) * lineHeight : line * lineHeight;
                RectF rect = new RectF(left, top, left + width, top + lineHeight);
                onScreen.put(danmaku, rect);
                mOnScreen.put(danmaku, rect);
                drawDanmaku(canvas, danmaku, rect);
                if (mShown.add(danmaku) && mCallback != null) {
                    mCallback.danmakuShown(danmaku);
                }
            }
        }
        mOnScreen.clear();
        mOnScreen.putAll(onScreen);
        if (mStarted) {
            postInvalidateOnAnimation();
        }
    }

    private void drawDanmaku(Canvas canvas, BaseDanmaku danmaku, RectF rect) {
        String text = danmaku.text.toString();
        mPaint.setTextSize(danmaku.textSize * mContext.scaleTextSize);
        float x = rect.left + danmaku.padding;
        float y = rect.top + danmaku.padding - mPaint.ascent();
        if (mContext.danmakuStyle == DanmakuContext.DANMAKU_STYLE_STROKEN
                && mContext.danmakuStyleValues != null && mContext.danmakuStyleValues.length > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mContext.danmakuStyleValues[0]);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(text, x, y, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(danmaku.textColor);
        canvas.drawText(text, x, y, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnDanmakuClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Danmakus hits = new Danmakus();
            for (Map.Entry<BaseDanmaku, RectF> entry : mOnScreen.entrySet()) {
                if (entry.getValue().contains(event.getX(), event.getY())) {
                    hits.addItem(entry.getKey());
                }
            }
            if (hits.size() > 0) {
                mOnDanmakuClickListener.onDanmakuClick(hits.last());
                mOnDanmakuClickListener.onDanmakuClick(hits);
                return true;
            }
        }
        return super.onTouchEvent(event) || mOnDanmakuClickListener != null;
    }
}
