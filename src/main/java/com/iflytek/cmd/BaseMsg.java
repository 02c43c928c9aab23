package com.iflytek.cmd;

public class BaseMsg {
	
	private int type;
	
	private String content;
	
	/**
	 * One command for the box: the command type and its JSON body, serialised with Gson.
	 */
	public BaseMsg(int type, String content){
		this.type = type;
		this.content = content;
	}
}
