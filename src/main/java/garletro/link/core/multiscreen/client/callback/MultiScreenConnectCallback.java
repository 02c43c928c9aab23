/*
 * Receives the outcome of each step of a multiscreen session: connection setup, mirroring start
 * and stop, audio sending start and stop, and video status updates. Some failure methods carry a
 * reason string, and a successful start carries the remote screen size as a Point along with
 * current and maximum volume.
 */
package garletro.link.core.multiscreen.client.callback;

import android.graphics.Point;

import garletro.link.core.multiscreen.server.module.VideoModule;

public interface MultiScreenConnectCallback {

    void initConnectFailed(String reason);

    void initConnectSuccess();

    void startConnect();

    void startMultiScreenFailed(String reason);

    void startMultiScreenSuccess(Point point, int currentVolume, int maxVolume);

    void stopMultiScreenFailed(String reason);

    void stopMultiScreenSuccess();
    
    void startAudioSendSuccess();
    
    void startAudioSendFailed();
    
    void stopAudioSendSuccess();
    
    void stopAudioSendFailed();

    void videoStatus(VideoModule vm);
}
