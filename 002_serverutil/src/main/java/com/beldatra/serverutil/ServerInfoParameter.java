package com.beldatra.serverutil;

import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * Holds the built-in base key while a decrypt in ServerUtility uses it.
 */
final class ServerInfoParameter {

    /** The base key in use; cleared and reset to null after each use. */
    static ServerKey serverInfoPara = null;

    private ServerInfoParameter() {
    }

    /**
     * An AES key over raw bytes that can be zeroed after use.
     */
    static class ServerKey implements SecretKey {

        private static final long serialVersionUID = 1L;

        private byte[] encoded = new byte[0];

        ServerKey() {
        }

        /** Keeps a copy of the given key bytes. */
        void setEncoded(byte[] key) {
            clear();
            encoded = key.clone();
        }

        /** Zeroes the key bytes. */
        void clear() {
            Arrays.fill(encoded, (byte) 0);
        }

        @Override
        public String getAlgorithm() {
            return "AES";
        }

        @Override
        public String getFormat() {
            return "RAW";
        }

        @Override
        public byte[] getEncoded() {
            return encoded.clone();
        }
    }
}
