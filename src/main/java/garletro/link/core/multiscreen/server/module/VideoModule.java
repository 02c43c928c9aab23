/*
 * Public status string, numeric ID and URL fields, with a toString that joins them.
 */
package garletro.link.core.multiscreen.server.module;

public class VideoModule {

	public String mStatus;
	public int mID;
	public String mUrl;

	@Override
	public String toString() {
		return " mStatus is : " + mStatus
				+ " mID is : " + mID
				+ " mUrl is : " + mUrl;
	}
}
