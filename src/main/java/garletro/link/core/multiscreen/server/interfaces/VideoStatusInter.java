/*
 * Two-method callback contract; each method receives the VideoModule whose playback began or
 * ended.
 */
package garletro.link.core.multiscreen.server.interfaces;

import garletro.link.core.multiscreen.server.module.VideoModule;

public interface VideoStatusInter {
	
	public void videoStartPlay(VideoModule videoModule);
	
	public void videoStopPlay(VideoModule videoModule);

}
