/*
 * Stand-in for the outside FStruct codec (net.commustru): a BER encoder writing into memory.
 */
package net.commustru.fstru;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Encodes FStruct values as BER with definite lengths. Each open constructed value collects its
 * content in its own buffer; finishedBy writes identifier, length and content into the enclosing
 * one. finish() closes the encoding, after which toByteArray() gives the bytes.
 */
public class FStruEncoder implements Encoder
{
    private final ByteArrayOutputStream root = new ByteArrayOutputStream();

    private final Deque<Frame> open = new ArrayDeque<Frame>();

    private int nextImplicit = -1;

    private int counter;

    private boolean finished;

    public FStruEncoder()
    {
    }

    @Override
    public int serializeSequence() throws FStruException
    {
        return openConstructed();
    }

    @Override
    public int serializeSequenceOf() throws FStruException
    {
        return openConstructed();
    }

    @Override
    public void finishedBy(int nr) throws FStruException
    {
        Frame frame = open.peek();
        if (frame == null || frame.nr != nr)
        {
            throw new FStruException("finishedBy(" + nr + ") does not close the innermost open value");
        }
        open.pop();
        writeTlv(frame.identifier, frame.content.toByteArray());
    }

    @Override
    public void serializeInteger(BigInteger value) throws FStruException
    {
        writePrimitive(BerTags.INTEGER, checkNotNull(value, "INTEGER").toByteArray());
    }

    @Override
    public void serializeEnumerated(BigInteger value) throws FStruException
    {
        writePrimitive(BerTags.ENUMERATED, checkNotNull(value, "ENUMERATED").toByteArray());
    }

    @Override
    public void serializeOctetString(byte[] value) throws FStruException
    {
        writePrimitive(BerTags.OCTET_STRING, checkNotNull(value, "OCTET STRING"));
    }

    @Override
    public void setNextImplicit(int tag)
    {
        nextImplicit = tag;
    }

    /**
     * Ends the encoding; every constructed value must have been closed.
     */
    public void finish() throws FStruException
    {
        if (!open.isEmpty())
        {
            throw new FStruException(open.size() + " constructed value(s) left open");
        }
        finished = true;
    }

    /**
     * The encoded bytes (the content written so far if finish() was not called).
     */
    public byte[] toByteArray()
    {
        return root.toByteArray();
    }

    private int openConstructed() throws FStruException
    {
        checkWritable();
        int identifier = BerTags.SEQUENCE;
        if (nextImplicit >= 0)
        {
            identifier = nextImplicit | BerTags.CONSTRUCTED;
            nextImplicit = -1;
        }
        Frame frame = new Frame(++counter, identifier);
        open.push(frame);
        return frame.nr;
    }

    private void writePrimitive(int universalTag, byte[] content) throws FStruException
    {
        checkWritable();
        int identifier = universalTag;
        if (nextImplicit >= 0)
        {
            identifier = nextImplicit;
            nextImplicit = -1;
        }
        writeTlv(identifier, content);
    }

    private void writeTlv(int identifier, byte[] content)
    {
        ByteArrayOutputStream out = open.isEmpty() ? root : open.peek().content;
        out.write(identifier);
        int length = content.length;
        if (length < 0x80)
        {
            out.write(length);
        }
        else
        {
            int octets = 0;
            for (int rest = length; rest != 0; rest >>>= 8)
            {
                octets++;
            }
            out.write(0x80 | octets);
            for (int shift = (octets - 1) * 8; shift >= 0; shift -= 8)
            {
                out.write((length >>> shift) & 0xFF);
            }
        }
        out.write(content, 0, content.length);
    }

    private void checkWritable() throws FStruException
    {
        if (finished)
        {
            throw new FStruException("the encoding is already finished");
        }
    }

    private static <T> T checkNotNull(T value, String what) throws FStruException
    {
        if (value == null)
        {
            throw new FStruException("a required " + what + " value is null");
        }
        return value;
    }

    /** One open constructed value. */
    private static final class Frame
    {
        final int nr;

        final int identifier;

        final ByteArrayOutputStream content = new ByteArrayOutputStream();

        Frame(int nr, int identifier)
        {
            this.nr = nr;
            this.identifier = identifier;
        }
    }
}
