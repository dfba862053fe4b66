package com.beldatra.iview.commstyle.commini.parsers;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * The Class ParserFactory.
 * 
 * Description:ParserFactory return a IParser from the defined IParser Type attached to
 * system property parsertype.
 * 
 * @see IParser
 */
public final class ParserFactory
{
    /** The Constant LOGGER. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            ParserFactory.class, "IVIEW");

    /** The Constant SAX_PARSER. */
    // Support IParsers.
    // sax parser
    public static final int SAX_PARSER = 1;

    /** The Constant WOODSTOX_PARSER. */
    // woodstox parser
    public static final int WOODSTOX_PARSER = 2;

    /**
     * Factory method to get an instance for parsing, from system property setting
     * "parsertype" with exception catch for parsing.
     * 
     * @return the parser
     */
    public static IParser getParser()
    {
        // Unset property selects SAX; a non-numeric value is logged and also falls back to SAX.
        String parsertypeStr = CommonUtil.getSystemProperty("parsertype");
        int parserType = SAX_PARSER; // default
        try
        {
            if (null != parsertypeStr)
            {
                parserType = Integer.parseInt(parsertypeStr);
            }
        }
        catch (NumberFormatException e)
        {
            // Intra Note: use default parser type.
            LOGGER.trace(e.getMessage(), e);
            LOGGER.trace("parsertype is not valid.");
        }
        IParser parser = null;
        // Any number other than 1 or 2 falls to the default branch and yields a SAX parser as
        // well.
        switch (parserType)
        {
        case SAX_PARSER:
            parser = new SAXParser();
            LOGGER
                    .trace("iview's SAX parser is created for style parsing.");
            break;
        case WOODSTOX_PARSER:
            parser = new WoodstoxParser();
            LOGGER.trace("Woodstox parser is created for style parsing.");
            break;
        default:
            // set default to SAX parser
            parser = new SAXParser();
            LOGGER.trace("iview's SAXParser is created for style parsing.");
            break;
        }
        // A new parser is made on every call, so write-success flags are not shared between
        // callers.
        return parser;
    }
}
