/*
 * A message with no body: parse reads nothing and returns true, and notification calls onHeartBeat
 * on the listener with this message.
 */
package com.iflytek.util;

import java.io.DataInputStream;
import java.io.IOException;

public class HeartBeatMessage extends BaseMessage {
	
	@Override
	public MessageType getType() {
		return MessageType.HeartBeat;
	}
	
	@Override
	public boolean parse(DataInputStream aIn) throws IOException {
		return true;
	}

	@Override
	protected void notifyListener() {
		mListener.onHeartBeat(this);
	}
}
