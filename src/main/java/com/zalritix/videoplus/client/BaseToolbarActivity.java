package com.zalritix.videoplus.client;

import android.view.MotionEvent;

/**
 * The title-bar base of most pages: the bar of BaseToolbarNoSwipeActivity, and a swipe from the
 * left edge to the right closes the page while swipeBackHelper is enabled.
 */
public abstract class BaseToolbarActivity extends BaseToolbarNoSwipeActivity {
    protected final SwipeBackHelper swipeBackHelper = new SwipeBackHelper();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackHelper.onTouch(ev)) {
            finish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Tells a swipe that starts at the left edge and crosses a third of the screen. */
    public final class SwipeBackHelper {
        private boolean enabled = true;
        private float startX = -1;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        boolean onTouch(MotionEvent ev) {
            if (!enabled) {
                return false;
            }
            int width = getWindow().getDecorView().getWidth();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX() < width / 20f ? ev.getX() : -1;
                    return false;
                case MotionEvent.ACTION_UP:
                    boolean swiped = startX >= 0 && ev.getX() - startX > width / 3f;
                    startX = -1;
                    return swiped;
                default:
                    return false;
            }
        }
    }
}
