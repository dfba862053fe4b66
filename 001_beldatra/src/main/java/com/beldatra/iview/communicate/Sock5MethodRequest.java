package com.beldatra.iview.communicate;

/** 
 * 主要作用：socks5协议认证方式请求消息
 */
public class Sock5MethodRequest
{
	/**
	 * Fields follow the socks5 method-selection message: VER, NMETHODS, METHODS.
	 */
	public byte   version;        // socks version:5
	public byte   nmethods;       // usually current support 1 method.
	public byte[] methods;       

	private static final int MAX_METHODS_NUM 		= 255;
	private static final int HEAD_LEN   = 2;
	
	public Sock5MethodRequest()
	{
		methods = new byte[MAX_METHODS_NUM];
		version = 0x05;
		nmethods = 1;
		// use non-authentication for now
		methods[0] = 0;
	}
	
	/**
	 * @return Returns the data.
	 */
	public byte[] toByte()
	{
		byte data[] = new byte[getByteLength()];
		data[0] = this.version; 
		data[1] = this.nmethods;
		// Only the first nmethods bytes of the 255-byte buffer are sent; e.g. with the defaults
		// the message is 05 01 00.
		System.arraycopy(this.methods, 0, data, HEAD_LEN, this.nmethods);
		return data;
	}

	/**
	 * @return Returns the data Length.
	 */
	private int getByteLength()
	{
		return HEAD_LEN + this.nmethods;
	}
}
