package com.beldatra.external.cbb.baseutil;

/**
 * Failure of an encryption, decryption or key derivation in the server utilities.
 */
public class CipherException extends Exception {

    private static final long serialVersionUID = 1L;

    public CipherException(String message) {
        super(message);
    }

    public CipherException(Throwable cause) {
        super(cause);
    }
}
