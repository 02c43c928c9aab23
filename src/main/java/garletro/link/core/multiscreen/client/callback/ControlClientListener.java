/*
 * Callback contract that a control connection uses to report connection changes and numeric result
 * codes with their raw byte payloads.
 */
package garletro.link.core.multiscreen.client.callback;

public interface ControlClientListener {
    public void onConnected();
    public void onDisconnected();
    public void onResult(int result, byte[] buffer);
}
