/*
 * Stand-in for the outside FStruct codec (net.commustru): a BER decoder reading from memory.
 */
package net.commustru.fstru;

import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Decodes BER (definite lengths) written by {@link FStruEncoder}. Each entered constructed value
 * pushes its end offset; reads never pass the end of the innermost one.
 */
public class FStruDecoder implements Decoder
{
    private final byte[] data;

    private final Deque<Frame> open = new ArrayDeque<Frame>();

    private int pos;

    private int nextImplicit = -1;

    private int counter;

    /**
     * Decodes the given bytes; they are not copied.
     */
    public FStruDecoder(byte[] data)
    {
        this.data = data == null ? new byte[0] : data;
    }

    @Override
    public int deserializeSequence() throws FStruException
    {
        return enter(false);
    }

    @Override
    public int deserializeSequenceOf() throws FStruException
    {
        return enter(true);
    }

    @Override
    public boolean finishedBy(int nr) throws FStruException
    {
        Frame frame = open.peek();
        if (frame == null || frame.nr != nr)
        {
            throw new FStruException("finishedBy(" + nr + ") does not match the innermost open value");
        }
        if (frame.sequenceOf && pos < frame.end)
        {
            return false;
        }
        open.pop();
        pos = frame.end;
        return true;
    }

    @Override
    public BigInteger deserializeInteger() throws FStruException
    {
        return new BigInteger(readNumber(BerTags.INTEGER, "INTEGER"));
    }

    @Override
    public BigInteger deserializeEnumerated() throws FStruException
    {
        return new BigInteger(readNumber(BerTags.ENUMERATED, "ENUMERATED"));
    }

    @Override
    public byte[] deserializeOctetString() throws FStruException
    {
        int end = readHeader(takeTag(BerTags.OCTET_STRING));
        byte[] value = Arrays.copyOfRange(data, pos, end);
        pos = end;
        return value;
    }

    @Override
    public void setNextImplicit(int tag)
    {
        nextImplicit = tag;
    }

    @Override
    public boolean isNextOptional(int tag) throws FStruException
    {
        if (pos >= limit())
        {
            return true;
        }
        return ((data[pos] & 0xFF) & ~BerTags.CONSTRUCTED) != tag;
    }

    private int enter(boolean sequenceOf) throws FStruException
    {
        int identifier = BerTags.SEQUENCE;
        if (nextImplicit >= 0)
        {
            identifier = nextImplicit | BerTags.CONSTRUCTED;
            nextImplicit = -1;
        }
        int end = readHeader(identifier);
        Frame frame = new Frame(++counter, end, sequenceOf);
        open.push(frame);
        return frame.nr;
    }

    private byte[] readNumber(int universalTag, String what) throws FStruException
    {
        int end = readHeader(takeTag(universalTag));
        if (end == pos)
        {
            throw new FStruException("empty " + what + " at offset " + pos);
        }
        byte[] content = Arrays.copyOfRange(data, pos, end);
        pos = end;
        return content;
    }

    private int takeTag(int universalTag)
    {
        int identifier = universalTag;
        if (nextImplicit >= 0)
        {
            identifier = nextImplicit;
            nextImplicit = -1;
        }
        return identifier;
    }

    /**
     * Reads identifier and length, checks the identifier and returns the end offset of the
     * content; pos is left at the start of the content.
     */
    private int readHeader(int expectedIdentifier) throws FStruException
    {
        int limit = limit();
        if (pos >= limit)
        {
            throw new FStruException("value expected at offset " + pos + " but none is left");
        }
        int identifier = data[pos] & 0xFF;
        if (identifier != expectedIdentifier)
        {
            throw new FStruException("identifier 0x" + Integer.toHexString(identifier) + " at offset "
                    + pos + ", expected 0x" + Integer.toHexString(expectedIdentifier));
        }
        pos++;
        if (pos >= limit)
        {
            throw new FStruException("length missing at offset " + pos);
        }
        int first = data[pos++] & 0xFF;
        long length;
        if (first < 0x80)
        {
            length = first;
        }
        else
        {
            int octets = first & 0x7F;
            if (octets == 0 || octets > 4)
            {
                throw new FStruException("unsupported length form 0x" + Integer.toHexString(first)
                        + " at offset " + (pos - 1));
            }
            if (pos + octets > limit)
            {
                throw new FStruException("length runs past the end at offset " + pos);
            }
            length = 0;
            for (int i = 0; i < octets; i++)
            {
                length = (length << 8) | (data[pos++] & 0xFF);
            }
        }
        if (pos + length > limit)
        {
            throw new FStruException("content of length " + length + " at offset " + pos
                    + " runs past its enclosing value");
        }
        return (int) (pos + length);
    }

    private int limit()
    {
        return open.isEmpty() ? data.length : open.peek().end;
    }

    /** One entered constructed value. */
    private static final class Frame
    {
        final int nr;

        final int end;

        final boolean sequenceOf;

        Frame(int nr, int end, boolean sequenceOf)
        {
            this.nr = nr;
            this.end = end;
            this.sequenceOf = sequenceOf;
        }
    }
}
