package com.beldatra.external.dsf.cbb.serverutil;

import com.beldatra.external.cbb.baseutil.CipherException;
import com.beldatra.serverutil.ServerUtility;

/**
 * Server utilities for callers outside com.beldatra.serverutil.
 */
public final class ExternalUtil {

    private ExternalUtil() {
    }

    /**
     * Same as {@link ServerUtility#decryptByWorkingKey(char[], String)}.
     */
    public static char[] decryptByWorkingKey(char[] encrypted, String algorithm) throws CipherException {
        return ServerUtility.decryptByWorkingKey(encrypted, algorithm);
    }
}
