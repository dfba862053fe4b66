/*
 * Stand-in for the outside FStruct codec (net.commustru): text form of octet strings for the
 * print methods of the ASN.1 value classes.
 */
package net.commustru.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Formats octet strings in ASN.1 value notation.
 */
public final class FStruFormat
{
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private FStruFormat()
    {
    }

    /**
     * Returns the bytes as a quoted string when they are printable UTF-8 text, else as a hex
     * string such as '0A1B'H; null gives "null".
     */
    public static String convertToString(byte[] value)
    {
        if (value == null)
        {
            return "null";
        }
        String text = printableText(value);
        if (text != null)
        {
            return '"' + text.replace("\"", "\"\"") + '"';
        }
        StringBuilder sb = new StringBuilder(value.length * 2 + 3);
        sb.append('\'');
        for (byte b : value)
        {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.append("'H").toString();
    }

    private static String printableText(byte[] value)
    {
        String text;
        try
        {
            text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(value)).toString();
        }
        catch (CharacterCodingException e)
        {
            return null;
        }
        for (int i = 0; i < text.length(); i++)
        {
            if (Character.isISOControl(text.charAt(i)))
            {
                return null;
            }
        }
        return text;
    }
}
