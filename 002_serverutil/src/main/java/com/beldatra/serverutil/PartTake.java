package com.beldatra.serverutil;

import java.util.HexFormat;

/**
 * The key material built into the library: the base AES key of the legacy formats, and the third
 * part of the root-key passphrase (the other two parts are in rootkey.cfg). Each call returns a new
 * copy, which the caller zeroes after use.
 */
final class PartTake {

    private static final String BASE_KEY = "231beea67f6b4baef18eae304569c485";

    private static final String ROOT_PART = "58fdd07bfeab2b76c7f031d83b6e9c95485fa162177ad41906c7ee0e7ea827a2"
            + "fe32c9a3d2bc2103e23f80fc16a51ca629c57a51144ca0f787c553846c29938c"
            + "eb043019cbc008c5f662719600cb86170ea0183b1c4abf3fafce04ecc4a331a4"
            + "9c1f66aa163243ea5775826f58006ee7f54585bd6474d63b91bc49fb8cbabb98";

    private PartTake() {
    }

    /** @return the 16-byte base key */
    static byte[] takeParts() {
        return HexFormat.of().parseHex(BASE_KEY);
    }

    /** @return the 128-byte third part of the root-key passphrase */
    static byte[] rootParts() {
        return HexFormat.of().parseHex(ROOT_PART);
    }
}
