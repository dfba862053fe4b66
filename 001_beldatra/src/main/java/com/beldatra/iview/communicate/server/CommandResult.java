/*
 * Holds a command's outcome and its wire form. Byte 0 is 1 for success, and any other value means
 * failure. The bytes that follow are UTF-8 text. For example, (true, "OK") encodes to {1, 'O',
 * 'K'}.
 */
package com.beldatra.iview.communicate.server;

import java.nio.charset.Charset;

public class CommandResult
{
    private boolean success = false;
    private String result = null;
    
    public CommandResult(boolean success, String result)
    {
        this.success = success;
        this.result = result;
    }
    
    /**
     * Null or empty data gives a failure with a null result. A single byte {1} gives success with
     * an empty string.
     */
    public CommandResult(byte[] data)
    {
    	if (null != data && data.length > 0)
    	{
	    	success = (data[0] == 1 ? true : false);
	    	result = new String(data, 1, data.length - 1, Charset.forName("UTF-8"));
    	}    		
    	else
    	{
    		success = false;
    	}
    }
    
    /**
     * 
     * @param data 结果字节内容
     * @param len 结果内容的实际长度
     */
    public CommandResult(byte[] data, int len)
    {
    	// Only the first len bytes are decoded, so a larger reused buffer can be passed. A len of
    	// zero, a negative len or a len beyond the array gives a failure with a null result.
    	if (data != null && len > 0 && len <= data.length)
    	{
	    	success = (data[0] == 1 ? true : false);
	    	result = new String(data, 1, len - 1, Charset.forName("UTF-8"));
    	}    		
    	else
    	{
    		success = false;
    	}
    }
    
    /**
     * A null result encodes to the flag byte alone. Decoding that byte again yields an empty
     * string, not null.
     */
    public byte[] toBytes()
    {
    	byte[] bytes = null;
    	if (result != null)
    	{
    		byte[] value = result.getBytes(Charset.forName("UTF-8"));
    		bytes = new byte[value.length + 1];
    		System.arraycopy(value, 0, bytes, 1, value.length);
    	}
    	else
    	{
    		bytes = new byte[1];
    	}
    	bytes[0] = (byte) (success ? 1 : 0);
    	return bytes;
    }
    
    public String toString()
    {
    	// A null result prints as, for example, "Failed:null".
    	return (success ? "Success" : "Failed") + ':' + result;
    }
}
