/*
 * Stand-in for ExoMedia 2.x/3.x (com.devbrackets.android:exomedia, whose old versions Maven
 * Central does not serve): OnPreparedListener, told when the media is ready to play.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
