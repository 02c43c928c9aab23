/*
 * Stand-in for ExoMedia 2.x/3.x (com.devbrackets.android:exomedia, whose old versions Maven
 * Central does not serve): OnStateChangedListener, told each playback state with ExoPlayer's numbers
 * (1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended).
 */
package com.devbrackets.android.exomedia.listener;

public interface OnStateChangedListener {
    void onStateChanged(int playbackState);
}
