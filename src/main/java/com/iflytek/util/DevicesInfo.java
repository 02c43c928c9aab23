package com.iflytek.util;

/**
 * A box announced by UDP broadcast, parsed from its JSON; finddevicetime is set locally when the
 * announcement arrives.
 */
public class DevicesInfo {
	
	private String ip;
	
	private long finddevicetime;
	
	public String getIp(){
		return this.ip;
	}
	
	public long getFinddevicetime(){
		return this.finddevicetime;
	}
	
	public void setFinddevicetime(long finddevicetime){
		this.finddevicetime = finddevicetime;
	}
}
