/*
 * Stand-in of the NetEase player demo's media controller (not served by any registry), written
 * for this build: only the show/hide listener types the live screen declares.
 */
package com.galtetia.bj.calllib.media;

public class NEMediaController {

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }
}
