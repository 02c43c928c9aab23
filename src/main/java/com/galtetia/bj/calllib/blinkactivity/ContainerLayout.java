package com.galtetia.bj.calllib.blinkactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Holds the big render of the call screen: the added render fills the container, as wide as the
 * screen.
 */
public class ContainerLayout extends RelativeLayout {

    public ContainerLayout(Context context) {
        super(context);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addView(VideoViewManager.RenderHolder renderHolder, int screenWidth) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(renderHolder.containerLayout, params);
    }
}
