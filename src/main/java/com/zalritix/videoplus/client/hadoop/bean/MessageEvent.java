package com.zalritix.videoplus.client.hadoop.bean;

/**
 * EventBus message telling LogUploader which upload to run (see LogUploader.dispatchUpload).
 */
public class MessageEvent {
	private int type;

	public MessageEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
