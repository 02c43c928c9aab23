/*
 * One log entry, field for field, with the event-specific payload held as props of the caller's
 * type T.
 */
package com.zalritix.videoplus.client.hadoop.bean;

public class LogContentBean<T> {
	public String versionid;
	public String t;
	public String brand;
	public String y_cookie;
	public String channel;
	public int utype;
	public String uid;
	public String phone_no;
	public String event_id;
	public T props;
	
	public String nettype;
	public String wifiid;
	public String innerip;
	public String gatwaymac;
	public String channelid;
}
