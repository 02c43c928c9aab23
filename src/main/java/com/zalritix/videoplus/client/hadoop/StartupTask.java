package com.zalritix.videoplus.client.hadoop;

/**
 * Scheduled by init; postMessage is static, so after destroy cleared manager it still posts, to no subscriber.
 */
final class StartupTask implements Runnable {

	@Override
	public final void run() {
		ZalritixClickAgent.manager.postMessage(2);
	}
}
