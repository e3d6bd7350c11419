/*
 * Keeps an ordered list of messages: each addEffect builds a new C_MSG and appends it. count
 * mirrors the list size and is kept in step by the add methods and clear.
 */
package com.game.JewelsStar3;

import java.util.LinkedList;

public class C_MessageManager {
	private int count;
	private LinkedList<C_MSG> messages = new LinkedList<C_MSG>();
	public C_MessageManager() {
		clear();
	}
		
	public int getCount() {
		return count;
	}
	
	/**
	 * Returns null for any index at or past count. A negative index reaches LinkedList.get and
	 * throws.
	 */
	public C_MSG getMessage(int index) {
		if (index>=count)
			return null;
		return messages.get(index);
	}

	public void addEffect(int _type,int _param1,int _param2) {
		C_MSG msg = new C_MSG();
		msg.set(_type,_param1,_param2);
		messages.add(msg);
		count++;
	}
	
	public void addEffect(int _type,int _param1,int _param2, int _time,int _param3, int _param4) {
		C_MSG msg = new C_MSG();
		msg.set(_type,_param1,_param2, _time, _param3, _param4);
		messages.add(msg);
		count++;
	}
	
	/**
	 * Removes count entries from the end and then zeroes count. In the constructor the list is
	 * already built and empty, so the loop does nothing.
	 */
	public void clear() {
		if (messages != null)
		{
			for (int i=0;i<count;i++) {
				messages.removeLast();
			}
		}
		count = 0;
	}
}
