/*
 * Holds three integer fields, start, getsize and realstart, each starting at zero and read or set
 * through plain accessors with no checks or links between them.
 */
package com.beldatra.iview.templates.pagingtree.client;

public class NeedGet {
	private int start = 0;
	private int getsize = 0;
	private int realstart = 0;
	
	public int getGetsize() {
		return getsize;
	}
	
	public void setGetsize(int getsize) {
		this.getsize = getsize;
	}
	
	public int getRealstart() {
		return realstart;
	}
	
	public void setRealstart(int realstart) {
		this.realstart = realstart;
	}
	
	public int getStart() {
		return start;
	}
	
	public void setStart(int start) {
		this.start = start;
	}
	
	
}
