/*
 * Stand-in for the outside FStruct codec (net.commustru): the encoder side of a BER subset
 * (definite lengths, single-octet identifiers, implicit tagging).
 */
package net.commustru.fstru;

import java.math.BigInteger;

/**
 * Writes ASN.1 values in BER. Constructed values are opened by serializeSequence or
 * serializeSequenceOf and closed by finishedBy with the number those calls returned.
 */
public interface Encoder
{
    /**
     * Builds a BER identifier (without the constructed bit) from a class (0 universal,
     * 1 application, 2 context-specific, 3 private) and a tag number below 31.
     */
    static int buildTag(int tagClass, int number)
    {
        return BerTags.buildTag(tagClass, number);
    }

    /** Opens a SEQUENCE and returns the number that closes it. */
    int serializeSequence() throws FStruException;

    /** Opens a SEQUENCE OF and returns the number that closes it. */
    int serializeSequenceOf() throws FStruException;

    /** Closes the constructed value opened with number nr (the innermost open one). */
    void finishedBy(int nr) throws FStruException;

    void serializeInteger(BigInteger value) throws FStruException;

    void serializeEnumerated(BigInteger value) throws FStruException;

    void serializeOctetString(byte[] value) throws FStruException;

    /** Replaces the universal tag of the next value only (IMPLICIT tagging). */
    void setNextImplicit(int tag);
}
