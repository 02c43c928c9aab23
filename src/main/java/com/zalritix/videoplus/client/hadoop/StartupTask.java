package com.zalritix.videoplus.client.hadoop;

/**
 * Scheduled by init; throws if destroy cleared manager before it ran.
 */
final class StartupTask implements Runnable {

	@Override
	public final void run() {
		ZalritixClickAgent.manager.postMessage(2);
	}
}
