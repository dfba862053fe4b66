/*
 * Stand-in for the outside FStruct codec (net.commustru): the checked exception that the encoder
 * and decoder throw when a value cannot be written or the bytes do not match the expected layout.
 */
package net.commustru.fstru;

/**
 * Raised by the FStruct encoder and decoder on malformed input or misuse.
 */
public class FStruException extends Exception
{
    private static final long serialVersionUID = 1L;

    public FStruException(String message)
    {
        super(message);
    }
}
