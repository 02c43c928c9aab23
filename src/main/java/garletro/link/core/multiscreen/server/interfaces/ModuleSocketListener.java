/*
 * Callback contract with no behaviour of its own, for a socket server to report a state code,
 * channel connects and disconnects, mirror start and stop carrying a MirrorModule, a ready byte
 * count, and drag events.
 */
package garletro.link.core.multiscreen.server.interfaces;

import java.nio.channels.SocketChannel;

import garletro.link.core.multiscreen.client.module.DragEvents;
import garletro.link.core.multiscreen.server.module.MirrorModule;

public interface ModuleSocketListener {

	public void onStateChanged(int state);

	public void onConnected(SocketChannel sc);
	public void onDisconnected(SocketChannel sc);

	public void onMirrorStart(MirrorModule module, SocketChannel sc);
	public void onMirrorStop(MirrorModule module, SocketChannel sc);

	public void onDataReady(SocketChannel sc, int len);

	public void onDragEvent(DragEvents events, SocketChannel sc);

}
