/*
 * Holds the mutable state of one call. The index, the remote address and the direction are fixed
 * when the session is created. Setters record later changes as they arrive: state, mode, meeting
 * id, acceptance, mute flags, reason and the index of a replaced call. isObserved, isMutual and
 * isOutgoing are derived by comparing the stored state and mode against fixed strings. No method
 * is synchronized.
 */
package com.valvirex.module.call.data;

import java.util.HashSet;
import java.util.Set;

public class CallSession {

    public final int callIndex;

    public final String remote;

    /**
     * The set is created empty in the constructor, and participants() returns this same set, so
     * callers add to or remove from it in place. Membership follows Participant's equals and
     * hashCode.
     */
    private final Set<Participant> mParticipants;

    private boolean mMicMute;

    private boolean mVideoMute;


    /**
     * OUTGOING = 0;
     */
    public final int direction;

    /**
     * Stays null until setState is called, so a new session counts as not connected in every
     * derived check.
     */
    private String mState;

    private String callMode;

    private String mMeetingId;

    private boolean isAccepted = false;

    /**
     * Starts as an empty string rather than null, so getVcNumber returns "" before any set.
     */
    private String vcNumber = "";

    private String mReason;

    private int replaceCallIndex;

    public CallSession(int callIndex, String remote, int direction, String callMode) {
        this.callIndex = callIndex;
        this.remote = remote;
        this.direction = direction;
        this.callMode = callMode;
        this.mParticipants = new HashSet<>();
        // A value of -1 means no replaced call index has been recorded yet.
        replaceCallIndex = -1;
    }

    public void setState(String state) {
        mState = state;
    }

    public String state() {
        return mState;
    }

    public String callMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public void setMeetingId(String meetingId) {
        mMeetingId = meetingId;
    }

    public String meetingId() {
        return mMeetingId;
    }

    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public Set<Participant> participants() {
        return mParticipants;
    }

    /**
     * A connected call is exactly one of observed or mutual, and before it connects both checks
     * are false. A null callMode counts as mutual, because "CallMode_Observed".equals(null) is
     * false.
     */
    public boolean isObserved() {
        return "CallMode_Observed".equals(callMode) &&
                "CALL_STATE_CONNECTED".equals(mState);
    }

    public boolean isMutual() {
        return !"CallMode_Observed".equals(callMode) &&
                "CALL_STATE_CONNECTED".equals(mState);
    }

    /**
     * Direction 0 counts as outgoing only until the call connects. For example, with direction 0
     * and mState still null the result is true, and after setState("CALL_STATE_CONNECTED") it is
     * false.
     */
    public boolean isOutgoing() {
        return 0 == direction && !"CALL_STATE_CONNECTED".equals(mState);
    }

    public boolean isMicMute() {
        return mMicMute;
    }

    /**
     * Flips the flag and returns the new value. If the flag was false, it becomes true and true is
     * returned.
     */
    public boolean switchMicMute() {
        return mMicMute = !mMicMute;
    }

    public void setMicMute(boolean micMute) {
        mMicMute = micMute;
    }

    public boolean isVideoMute() {
        return mVideoMute;
    }

    public boolean switchVideoMute() {
        return mVideoMute = !mVideoMute;
    }

    public void setVideoMute(boolean videoMute) {
        mVideoMute = videoMute;
    }

    public String getVcNumber() {
        return vcNumber;
    }

    public void setVcNumber(String vcNumber) {
        this.vcNumber = vcNumber;
    }

    public void setReplaceCallIndex(int replaceCallIndex) {
        this.replaceCallIndex = replaceCallIndex;
    }

    public int getReplaceCallIndex() {
        return replaceCallIndex;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }

    public String getReason() {
        return mReason;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("callIndex == ").append(this.callIndex);
        sb.append(" remote == ").append(this.remote);
        sb.append(" callMode == ").append(this.callMode);
        sb.append(" direction == ").append(this.direction);
        sb.append(" reason == ").append(mReason);
        return sb.toString();
    }
}
