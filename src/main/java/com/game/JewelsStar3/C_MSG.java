/*
 * Mutable message record holding a type and five values, read back through getters. The
 * three-argument set leaves time, param3 and param4 unchanged, which means zero on a new object.
 */
package com.game.JewelsStar3;

public class C_MSG {
	private int type = 0;
	private int param1 = 0;
	private int param2 = 0;
	
	private long time = 0;
	private int param3 = 0;
	private int param4 = 0;

	public int getType() {
		return type;
	}
	
	public void set(int _type,int _param1,int _param2) {
		type = _type;
		param1 = _param1;
		param2 = _param2;
	}
	
	/**
	 * The int time is widened to the long field.
	 */
	public void set(int _type,int _param1,int _param2, int _time, int _param3 ,int _param4) {
		type = _type;
		param1 = _param1;
		param2 = _param2;
		time = _time;
		param3 = _param3;
		param4 = _param4;
	}
	
	public int getParam1() {
		return param1;
	}
	
	public int getParam2() {
		return param2;
	}
		
	public long getTime() {
		return time;
	}
	
	public int getParam3() {
		return param3;
	}

	public int getParam4() {
		return param4;
	}
	
}
