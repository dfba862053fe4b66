package com.beldatra.iview.commstyle.commini;

import java.io.IOException;

/**
 * IProfileParserEx.
 *
 */
public interface IProfileParserEx extends IProfileParser {

    /**
     * delete files.
     *
     * @param path String
     * @throws IOException IOException
     */
    void delete(String path) throws IOException;
}
