/*
 * Callbacks that SignalTransferManager uses to pass signaling events upward: peers joining or
 * leaving, offer requests, remote SDP and ICE candidates, talk-type changes and connection errors.
 */
package com.belraren.blink.engine.signal;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public interface SignalEvents {
	public void onOfferRequest(String user);

	/**
	 * When a join notice carries no talk type, SignalTransferManager passes 1.
	 */
	public void onUserJoined(String user, long type, long talkType) throws Exception;

	public void onUserLeft(String user, long type) throws Exception;

	public void onOfferReceived(String to, SessionDescription description) throws Exception;

	public void onRemoteDescription(String user, SessionDescription description) throws Exception;

	public void onRemoteIceCandidate(String user, IceCandidate candidate) throws Exception;

	public void onRemoteIceCandidatesRemoved(String user, IceCandidate[] candidates) throws Exception;

	public void onChannelClose() throws Exception;

	public void onChannelError(String description);

	public void updateUserTalkType(String userId, long talkType);
}
