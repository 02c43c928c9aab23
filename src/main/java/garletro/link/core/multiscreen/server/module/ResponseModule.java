/*
 * Mutable holder for current and maximum volume and screen width and height, all public ints set
 * by callers; toString joins them for logging.
 */
package garletro.link.core.multiscreen.server.module;

public class ResponseModule {

	public int mCurrentVolume;
	public int mMaxVolume;
	
	public int mScreenWidth;
	public int mScreenHeight;
	
	public ResponseModule() {
		
	}

	@Override
	public String toString() {
		return "volume is : " + mCurrentVolume
				+ " max is : " + mMaxVolume
				+ " width is : " + mScreenWidth
				+ " height is : " + mScreenHeight;
	}
	
}
