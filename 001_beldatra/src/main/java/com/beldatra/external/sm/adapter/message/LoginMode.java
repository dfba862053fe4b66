/*
 * Pairs a login mode code (COMMON_MODE 0 or SSL_MODE 1) with a port, and prints both.
 */
package com.beldatra.external.sm.adapter.message;

public class LoginMode {
	public int mode;
	public int port;

	public static final int COMMON_MODE = 0;
	public static final int SSL_MODE = 1;
	
	public String toString(){
		return "mode is "+mode+" port is "+port;
	}
}
