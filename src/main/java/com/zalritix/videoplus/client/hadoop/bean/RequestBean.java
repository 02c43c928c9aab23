/*
 * Describes one upload request. It holds a sequence id and retry id, the current time, device and
 * version identity, network details, and a block of content text with a count and a send state. It
 * can be built empty and filled through setters, or filled at once by the full constructor.
 */
package com.zalritix.videoplus.client.hadoop.bean;

public class RequestBean {

	public String seqid;
	public String curtime;// 系统时间
	public String deviceid;// 唯一标示
	public String versionid;// 上报客户端版本
	public String platformid;// 平台标示
	public String mac;// 手机的mac地址 ,没有可以等于deviceid
	public String retryseqid;// 重传标识(首传：0重传：第一次重传的seqid)
	/**
	 * These four network fields are private, unlike the others, so other code reaches them only
	 * through their getters and setters.
	 */
	private String nettype;// 网络类型
	private String wifiid;// WIFI的SSID
	private String innerip;// 如果是wifi为wifi的ip 其他的为内网ip
	private String gatwaymac;// 网关MAC
	/**
	 * The content count and the content text are set separately, and nothing here keeps them in
	 * step.
	 */
	public int contentcount;
	public String contenttext;
	public int sendState;

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public String getContenttext() {
		return contenttext;
	}

	public void setContenttext(String contenttext) {
		this.contenttext = contenttext;
	}

	public int getContentcount() {
		return contentcount;
	}

	public void setContentcount(int contentcount) {
		this.contentcount = contentcount;
	}

	public String getGatwaymac() {
		return gatwaymac;
	}

	public void setGatwaymac(String gatwaymac) {
		this.gatwaymac = gatwaymac;
	}

	public String getInnerip() {
		return innerip;
	}

	public void setInnerip(String innerip) {
		this.innerip = innerip;
	}

	public String getWifiid() {
		return wifiid;
	}

	public void setWifiid(String wifiid) {
		this.wifiid = wifiid;
	}

	public String getNettype() {
		return nettype;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public String getRetryseqid() {
		return retryseqid;
	}

	public void setRetryseqid(String retryseqid) {
		this.retryseqid = retryseqid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getPlatformid() {
		return platformid;
	}

	public void setPlatformid(String platformid) {
		this.platformid = platformid;
	}

	public String getVersionid() {
		return versionid;
	}

	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getCurtime() {
		return curtime;
	}

	public void setCurtime(String curtime) {
		this.curtime = curtime;
	}

	public String getSeqid() {
		return seqid;
	}

	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	/**
	 * The parameters follow field declaration order, so a positional caller must match it exactly.
	 * The four network strings sit between retryseqid and contentcount, and all of them are
	 * Strings, so a swap compiles without error.
	 */
	public RequestBean(String seqid, String curtime, String deviceid, String versionid, String platformid, String mac,
			String retryseqid, String nettype, String wifiid, String innerip, String gatwaymac, int contentcount,
			String contenttext, int sendState) {
		super();
		this.seqid = seqid;
		this.curtime = curtime;
		this.deviceid = deviceid;
		this.versionid = versionid;
		this.platformid = platformid;
		this.mac = mac;
		this.retryseqid = retryseqid;
		this.nettype = nettype;
		this.wifiid = wifiid;
		this.innerip = innerip;
		this.gatwaymac = gatwaymac;
		this.contentcount = contentcount;
		this.contenttext = contenttext;
		this.sendState = sendState;
	}

	/**
	 * Leaves every string null and both ints at 0.
	 */
	public RequestBean() {
		super();
	}

}
