/*
 * Declares the entry points of a native library that is loaded once when the class initializes;
 * create returns an int, and the other calls each take an int handle.
 */
package com.ralrelix.cast_screen;

public class CastScreen {
    public static int STATE_IDLE = 0;
    public static int STATE_RUNNING = 1;
    public static int STATE_STOPPED = 2;

    static {
        // This runs during class initialization, so if the library cannot be found the resulting
        // UnsatisfiedLinkError surfaces on the first use of the class.
        System.loadLibrary("CastScreen");
    }

    public static native int hello(int i);

    public static native int create();
    public static native int destroy(int handle);
    public static native int start(int handle);
    public static native int stop(int handle);
    public static native int acquireByBuffer(int handle, int width, int height, byte[] data, int offset, int stride, int format);
}
