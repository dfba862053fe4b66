package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * socks5 connect request message
 */
class Sock5Request
{
	public byte	version;			// socks version:5
	public byte	command;			// command
	public byte	reserved;			// always 0
	public byte	atype;			// address type:1
	public short	port;				// remote ip port
	public String remoteIp;
	
	/**
	 * 4 header bytes + 4 IPv4 bytes + 2 port bytes; only address type 1 (IPv4) fits.
	 */
	public static final int DATA_LEN = 10;
	private static final int IP_LEN = 4;
	public static final int SOCK5_CONNECT_SUCCESS = 0;
	
	Sock5Request()
	{
		remoteIp = null;
		port = 0;

		// for now, support connect command only
		version = 0x05;
		command = 0x01;
		reserved = 0;
		atype = 0x01;
	}
	
	/**
	 * @return Returns the data.
	 * @throws Exception 
	 */
	public byte[] toByte() throws Exception
	{
		byte data[] = new byte[DATA_LEN];
		data[0] = this.version; 
		data[1] = this.command;
		data[2] = this.reserved;
		data[3] = this.atype;
		
		byte[] bytes = IptoByte(this.remoteIp);
		System.arraycopy(bytes, 0, data, 4 , IP_LEN);
		
		// The short is cast to char, so ports above 32767 kept as negative shorts still give the
		// right 16-bit value.
		bytes = CommUtil.charToBytes((char)this.port);
		System.arraycopy(bytes, 0, data, 8 , 2);
		return data;
	}
	
	/**
	 * change ip string to bytes
	 * @param IP dotted ip address
	 * @return the four address bytes
	 * @throws ImapClientException 
	 */
	public byte[] IptoByte(String IP) throws Exception 
	{
		byte bytes[] = new byte[IP_LEN];
		StringTokenizer strToken = new StringTokenizer(IP, ".");

		// A dotted IPv4 needs exactly 4 parts; a hostname or IPv6 address is rejected here.
		if(strToken.countTokens() != IP_LEN)
		{
			throw new ImapClientException("Invalid IP address:" + IP);
		}
		else
		{
			short value;
			int index = 0;
			while (strToken.hasMoreTokens())
			{
				// Tokenize ip based on dots
				value = Short.parseShort((String) strToken.nextElement());
				bytes[index] = CommUtil.charToUnsignedByte((char)value);
				index++;
			}
		}

		return bytes;
	}
	
	
	/**
	 * set data from message body
	 * @param data
	 */
	public void fromByte(byte data[]) throws Exception
	{
		// Only the header is copied; the bound address and port in bytes 4..9 are not kept.
		if (data.length < DATA_LEN) 
		{
			throw new ImapClientException("invalid response data: " + Arrays.toString(data));
		}
		this.version  = data[0];
		this.command  = data[1];
		this.reserved = data[2];	
		this.atype    = data[3] ;		
	}
}
