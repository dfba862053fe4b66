/*
 * Stand-in for the outside FStruct codec (net.commustru): the interface every generated ASN.1
 * value class implements.
 */
package net.commustru.fstru;

/**
 * A value that writes itself to an {@link Encoder} and reads itself back from a {@link Decoder}.
 */
public interface FStruct
{
    void serialize(Encoder enc) throws FStruException;

    void deserialize(Decoder dec) throws FStruException;
}
