/*
 * Converts between strings and bytes with strict NIO encoders and decoders: the platform default
 * charset is tried first, then ISO-8859-1, and an error is logged for each failure. Null or empty
 * input gives an empty array or empty string, and when both charsets fail the result is empty as
 * well.
 */
package com.beldatra.imap.common.util;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class FortifyTool
{
	private static final IviewLoggerProxy LOGGER   = IviewLoggerProxy
            .getLogger(FortifyTool.class, "TM");
	
	public static byte[] stringToBytes(String string)
	{
		if (string == null || string.length() == 0)
		{
			return new byte[0];
		}
		try
		{
			String charsetName = Charset.defaultCharset().name();
			return stringToByte(charsetName,string);
		}
		catch (CharacterCodingException ex){
			LOGGER.error("there is a Character encode Exception");
			try
			{
				return stringToByte("ISO-8859-1",string);
			}
			catch (CharacterCodingException ex1)
			{
				LOGGER.error("there is a Character encode Exception");
				return new byte[0];
			}
		}

	}

	private static byte[] stringToByte(String charset, String string)
			throws CharacterCodingException
	{
		Charset cs = Charset.forName(charset);
		CharsetEncoder coder = cs.newEncoder();

		// A fresh encoder reports unmappable or malformed input as CharacterCodingException
		// instead of substituting, which is what lets the ISO-8859-1 fallback run.
		ByteBuffer bytebuf = coder.encode(CharBuffer.wrap(string));
		// The buffer's backing array may be larger than the encoded data, so only limit() bytes
		// are copied out.
		byte[] bytes = new byte[bytebuf.limit()];
		bytebuf.get(bytes);
		return bytes;
	}
	
	public static String bytesToString(byte[] bytes)
	{
		if (bytes == null || bytes.length == 0)
		{
			return "";
		}
		try
		{
			String charsetName = Charset.defaultCharset().name();
			return byteToString(charsetName,bytes);
		}
		catch (CharacterCodingException ex){
			LOGGER.error("there is a Character decode Exception");
			try
			{
				return byteToString("ISO-8859-1",bytes);
			}
			catch (CharacterCodingException ex1)
			{
				LOGGER.error("there is a Character decode Exception");
				return "";
			}
		}

	}

	private static String byteToString(String charset, byte[] bytes)
			throws CharacterCodingException
	{
		Charset cs = Charset.forName(charset);
		CharsetDecoder coder = cs.newDecoder();

		CharBuffer charbuf = coder.decode(ByteBuffer.wrap(bytes));
		return charbuf.toString();
	}

}
