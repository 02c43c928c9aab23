/*
 * Stand-in for ExoMedia 2.x/3.x (com.devbrackets.android:exomedia, whose old versions Maven
 * Central does not serve): OnSeekCompletionListener, told when a seek has finished.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnSeekCompletionListener {
    void onSeekComplete();
}
