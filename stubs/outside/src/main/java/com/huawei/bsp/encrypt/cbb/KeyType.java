/*
 * Stand-in for the key-management (KMC) client's KeyType: the kind of working key a cipher call uses.
 */
package com.huawei.bsp.encrypt.cbb;

/**
 * Kind of working key held by {@link CipherManager}.
 */
public enum KeyType {
    /** A key kept in this node's local key store. */
    LOCAL
}
