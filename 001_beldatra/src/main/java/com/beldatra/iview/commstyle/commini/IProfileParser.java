package com.beldatra.iview.commstyle.commini;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Profile parser interface, reads and writes values of properties in the personal profile.
 */
public interface IProfileParser {

    /**
     * Get personal profile option setted by user.
     *
     * @param propName String
     * @return String
     * @throws FileNotFoundException FileNotFoundException
     */
    String read(String propName) throws FileNotFoundException;

    /**
     * Save option personal profile setted by user.
     *
     * @param propName String
     * @param value String
     * @throws IOException IOException
     */
    void write(String propName, String value) throws IOException;
}
