/*
 * Reaches into a TabLayout by reflection to size each tab to its label's text width with equal
 * side margins.
 */
package com.zalritix.videoplus.client.widget;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Utilities for TabLayout.
 */
public final class TabLayoutUtil {

    /**
     * Sets each tab's width to its text width and applies the given horizontal margin.
     * 
     * @param tabs   the tab layout to adjust
     * @param margin left and right margin of each tab, in dp
     */
    public static void setTabIndicatorMargins(TabLayout tabs, int margin) {
        try {
            Class<?> tablayout = tabs.getClass();
            // Depends on the private field names of the design-library TabLayout and its tab
            // views; if either is absent, the exception is caught below and nothing after that
            // point is applied.
            Field tabStrip = tablayout.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);
            DisplayMetrics dp = Resources.getSystem().getDisplayMetrics();
            // Converts the dp margin to pixels with the system display metrics, e.g. margin 8 at
            // density 2.0 gives 16 pixels, truncated to int.
            int marginLayoutParams = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, dp);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View tabView = llTab.getChildAt(i);
                Field mTextView = tabView.getClass().getDeclaredField("textView");
                mTextView.setAccessible(true);
                TextView mTextViewObj = (TextView) mTextView.get(tabView);
                float measureText = mTextViewObj.getPaint().measureText(mTextViewObj.getText().toString());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width is the measured text width in pixels, truncated; padding is cleared next
                // so each tab's box is just its text plus the two margins.
                layoutParams.width = (int) measureText;
                layoutParams.leftMargin = marginLayoutParams;
                layoutParams.rightMargin = marginLayoutParams;
                tabView.setLayoutParams(layoutParams);
                tabView.setPadding(0, 0, 0, 0);
                tabView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
