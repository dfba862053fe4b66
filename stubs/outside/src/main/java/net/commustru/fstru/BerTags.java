/*
 * Stand-in for the outside FStruct codec (net.commustru): BER identifier constants shared by the
 * encoder and the decoder.
 */
package net.commustru.fstru;

/**
 * BER identifier octets used by this codec.
 */
final class BerTags
{
    static final int CONSTRUCTED = 0x20;

    static final int INTEGER = 0x02;

    static final int OCTET_STRING = 0x04;

    static final int ENUMERATED = 0x0A;

    static final int SEQUENCE = 0x10 | CONSTRUCTED;

    private BerTags()
    {
    }

    static int buildTag(int tagClass, int number)
    {
        if (tagClass < 0 || tagClass > 3 || number < 0 || number >= 31)
        {
            throw new IllegalArgumentException("unsupported tag [" + tagClass + "," + number + "]");
        }
        return (tagClass << 6) | number;
    }
}
