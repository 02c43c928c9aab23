/*
 * Carries one event to be logged, together with the phone number, uid, event id and cookie it
 * belongs to, and flags for how to handle it. Every field is private and reached only through its
 * getter and setter.
 */
package com.zalritix.videoplus.client.hadoop.bean;

public class LogEvent<T> {
	private String phoneNo;
	private String uid;
	private String event_id;
	private boolean isImmediatelyReq; // 是否立即发送
	/**
	 * The payload's type is chosen by the caller, and this class does not check it.
	 */
	private T event;
	private String y_cookie;
	private String logAction;
	private boolean isAnony;

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public boolean isImmediatelyReq() {
		return isImmediatelyReq;
	}

	/**
	 * The setter drops the "is" prefix, so bean-style reflection pairs isImmediatelyReq() and
	 * setImmediatelyReq() as one boolean property, immediatelyReq.
	 */
	public void setImmediatelyReq(boolean isImmediatelyReq) {
		this.isImmediatelyReq = isImmediatelyReq;
	}

	public T getEvent() {
		return event;
	}

	public void setEvent(T event) {
		this.event = event;
	}

	public String getY_cookie() {
		return y_cookie;
	}

	public void setY_cookie(String y_cookie) {
		this.y_cookie = y_cookie;
	}

	public String getLogAction() {
		return logAction;
	}

	public void setLogAction(String logAction) {
		this.logAction = logAction;
	}

	public boolean isAnony() {
		return isAnony;
	}

	public void setAnony(boolean isAnony) {
		this.isAnony = isAnony;
	}
}
