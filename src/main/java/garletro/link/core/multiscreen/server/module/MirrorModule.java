/*
 * Mutable holder with public fields for an IP address plus a port and socket-mode string for video
 * and for audio; toString joins all five for logging.
 */
package garletro.link.core.multiscreen.server.module;

public class MirrorModule {

	public String mIp;

	public int mVideoPort;
	public String mVideoSocketMode;

	public int mAudioPort;
	public String mAudioSocketMode;

	@Override
	public String toString() {
		return "ip is: " + mIp
				+ " video port is : " + mVideoPort
				+ " audio port is : " + mAudioPort
				+ "vmode is : " + mVideoSocketMode
				+ " amode is: " + mAudioSocketMode;
	}
}
