package com.beldatra.iview.commstyle.commini;

/**
 * IProfileParserGui.
 *
 */
public interface IProfileParserGui extends IProfileParser {

    /**
     * initialize.
     */
    void initialize();

    /**
     * destroy.
     */
    void destroy();

}
