/*
 * Stand-in for the outside FStruct codec (net.commustru): the decoder side of a BER subset
 * (definite lengths, single-octet identifiers, implicit tagging).
 */
package net.commustru.fstru;

import java.math.BigInteger;

/**
 * Reads ASN.1 values in BER, mirroring the calls of {@link Encoder}.
 */
public interface Decoder
{
    /** Same identifier as {@link Encoder#buildTag(int, int)}. */
    static int buildTag(int tagClass, int number)
    {
        return BerTags.buildTag(tagClass, number);
    }

    /** Enters a SEQUENCE and returns the number that closes it. */
    int deserializeSequence() throws FStruException;

    /** Enters a SEQUENCE OF and returns the number that closes it. */
    int deserializeSequenceOf() throws FStruException;

    /**
     * For a SEQUENCE OF: true (and the list is left) once all its content is read, else false.
     * For a SEQUENCE: the value is left at once, skipping fields this reader does not know, and
     * true is returned.
     */
    boolean finishedBy(int nr) throws FStruException;

    BigInteger deserializeInteger() throws FStruException;

    BigInteger deserializeEnumerated() throws FStruException;

    byte[] deserializeOctetString() throws FStruException;

    /** The next value carries this tag instead of its universal one (IMPLICIT tagging). */
    void setNextImplicit(int tag);

    /** True when the next value in the current constructed value is not tagged tag (absent). */
    boolean isNextOptional(int tag) throws FStruException;
}
