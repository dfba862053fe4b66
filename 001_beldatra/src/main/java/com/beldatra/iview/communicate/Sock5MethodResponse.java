/*
 * Parses the two-byte SOCKS5 method-selection reply into the version and the chosen authentication
 * method.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;

import java.util.Arrays;

/** 
 * 主要作用： socks5协议认证方式回应消息
 */
class Sock5MethodResponse
{
	public byte   version;        // socks version:5
	public char   method;         // selected authentication method.

	public static final int DATA_LEN = 2;
	
	/**
	 * In SOCKS5, 255 means the server accepts none of the offered methods.
	 */
	public static final int METHOD_ERROR   = 255;
	
	
	public Sock5MethodResponse()
	{
		version = 0;
		method  = 0;
	}
	
	/**
	 * set data from message body
	 * @throws ImapClientException 
	 */
	public void fromByte(byte data[]) throws Exception
	{
		// Only the first two bytes are read; a longer array is accepted.
		if (data.length < DATA_LEN) 
		{
			throw new ImapClientException("invalid response data:" + Arrays.toString(data));
		}
		
		this.version = data[0];
		this.method  = (char)data[1];
	}
}
