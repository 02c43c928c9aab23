/*
 * Stand-in for ExoMedia 2.x/3.x (com.devbrackets.android:exomedia, whose old versions Maven
 * Central does not serve): ScaleType, how the video is fitted into the view.
 */
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    CENTER_INSIDE,
    FIT_CENTER,
    NONE
}
