/*
 * Stand-in of Google WebRTC for Android (org.webrtc), written for this build because the library
 * and its native code are not available. It is not a media engine: no audio or video is encoded,
 * sent or decoded. It only keeps the API the Blink engine calls, so the project code runs.
 */
package org.webrtc;

public class CameraEnumerationAndroid {

    public static class CaptureFormat {

        /**
         * Frame rates in frames per second times 1000, as android.hardware.Camera reports them.
         */
        public static class FramerateRange {
            public int min;
            public int max;

            public FramerateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }

            @Override
            public String toString() {
                return "[" + (min / 1000.0f) + ":" + (max / 1000.0f) + "]";
            }
        }

        public final int width;
        public final int height;
        public final FramerateRange framerate;

        public CaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            this.width = width;
            this.height = height;
            this.framerate = new FramerateRange(minFramerate, maxFramerate);
        }

        @Override
        public String toString() {
            return width + "x" + height + "@" + framerate;
        }
    }
}
