/*
 * Reads the JSON strings produced by SignalConstructor back into WebRTC values.
 */
package com.belraren.blink.engine.signal;

import org.json.JSONObject;
import org.webrtc.IceCandidate;

public class SignalParser {
	private static final String KEY_SDP = "sdp";
	private static final String KEY_ID = "id";
	private static final String KEY_LABEL = "label";
	private static final String KEY_CANDIDATE = "candidate";

	/**
	 * Returns null when the string is not JSON or lacks id, label or candidate, and drops the
	 * exception without logging it.
	 */
	public static IceCandidate parseCandidateFromJson(String jsonString) {
		IceCandidate candidate = null;
		try {
			JSONObject obj = new JSONObject(jsonString);
			candidate = new IceCandidate(obj.getString(KEY_ID),
					obj.getInt(KEY_LABEL), obj.getString(KEY_CANDIDATE));
		} catch (Exception e) {
		}
		return candidate;
	}

	/**
	 * Returns an empty string when parsing fails or the sdp key is missing.
	 */
	public static String parseSdpFromJson(String jsonString) {
		String sdp = "";
		try {
			JSONObject obj = new JSONObject(jsonString);
			sdp = obj.getString(KEY_SDP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdp;
	}
}
