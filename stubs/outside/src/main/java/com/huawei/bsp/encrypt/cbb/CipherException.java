/*
 * Stand-in for the key-management (KMC) client's CipherException: any failure of CipherManager.
 */
package com.huawei.bsp.encrypt.cbb;

/**
 * Thrown by {@link CipherManager} when a key cannot be read or created, or data cannot be
 * encrypted or decrypted.
 */
public class CipherException extends Exception {

    private static final long serialVersionUID = 1L;

    public CipherException(String message) {
        super(message);
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
