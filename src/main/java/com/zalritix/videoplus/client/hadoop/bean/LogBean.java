/*
 * Holds one stored log record: an id, a time string, the log text and an int state. Each field is
 * public and also has a getter and a setter.
 */
package com.zalritix.videoplus.client.hadoop.bean;

public class LogBean {
	public String logId;
	public String curtime;
	public String logText;
	public int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getLogText() {
		return logText;
	}

	public void setLogText(String logText) {
		this.logText = logText;
	}

	public String getCurtime() {
		return curtime;
	}

	public void setCurtime(String curtime) {
		this.curtime = curtime;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public LogBean(String logId, String curtime, String logText, int state) {
		super();
		this.logId = logId;
		this.curtime = curtime;
		this.logText = logText;
		this.state = state;
	}

	/**
	 * The no-argument constructor leaves the strings null and state at 0, for filling through the
	 * setters.
	 */
	public LogBean() {
		super();
	}

}
