/*
 * Stand-in for ExoMedia 2.x/3.x (com.devbrackets.android:exomedia, whose old versions Maven
 * Central does not serve): OnCompletionListener, told when playback reached the end.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
