/*
 * Sentinel value: the private constructor makes FLAG its only instance.
 */
package com.beldatra.iview.communicate;

public final class TimeoutPacket {
	public static final TimeoutPacket FLAG = new TimeoutPacket();  
	
	private TimeoutPacket(){}
}
