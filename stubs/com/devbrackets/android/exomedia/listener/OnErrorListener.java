/*
 * Stand-in for ExoMedia 2.x/3.x (com.devbrackets.android:exomedia, whose old versions Maven
 * Central does not serve): OnErrorListener, told when playback failed; true means handled.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError();
}
