/*
 * Serializes WebRTC session descriptions and ICE candidates into the JSON strings that
 * SignalParser reads back, and returns an empty string if building the JSON fails.
 */
package com.belraren.blink.engine.signal;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SignalConstructor {
	private static final String KEY_SDP = "sdp";
	private static final String KEY_TYPE = "type";
	private static final String KEY_ID = "id";
	private static final String KEY_LABEL = "label";
	private static final String KEY_CANDIDATE = "candidate";

	public static String constructSdp(String sdp, SessionDescription.Type type) {
		String result = "";
		try {
			JSONObject obj = new JSONObject();
			// The enum name is lowercased, so Type.OFFER becomes "offer" and Type.ANSWER becomes
			// "answer".
			obj.put(KEY_TYPE, type.name().toLowerCase());
			obj.put(KEY_SDP, sdp);
			result = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String constructCandidate(IceCandidate candidate) {
		String result = "";
		try {
			JSONObject obj = new JSONObject();
			// label carries the media line index and id the media stream id, the same keys that
			// parseCandidateFromJson reads.
			obj.put(KEY_LABEL, candidate.sdpMLineIndex);
			obj.put(KEY_ID, candidate.sdpMid);
			obj.put(KEY_TYPE, "candidate");
			obj.put(KEY_CANDIDATE, candidate.sdp);
			result = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
