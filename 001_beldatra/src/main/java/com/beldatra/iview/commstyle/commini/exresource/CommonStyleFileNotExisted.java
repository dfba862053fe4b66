package com.beldatra.iview.commstyle.commini.exresource;

/**
 * Signals that a common style file does not exist.
 * <p>
 * <code>CommonStyleFileNotExisted</code> provides a exception that is thrown
 * when your configuration is missing a resource or any other reason for a
 * configuration error exists.
 * </p>
 */
public class CommonStyleFileNotExisted extends Exception
{
    /**
     * Identifies the exception.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an exception of <code>CommonStyleFileNotExisted</code>.
     * 
     * @param info the detail information of the exception
     */
    CommonStyleFileNotExisted(String info)
    {
        // Package-private constructor, so this exception can only be created within this package.
        super(info);
    }
}
