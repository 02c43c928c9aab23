/*
 * Mutable holder for one integer key code, set by the constructor and replaceable later.
 */
package com.iflytek.cmd;

public class KeyCodeInfo {
	
	private int keycode;
	
	public KeyCodeInfo(int keycode){
		this.keycode = keycode;
	}
	
	public int getKeyCode(){
		return this.keycode;
	}
	
	public void setKeyCode(int keycode){
		this.keycode = keycode;
	}
}
