package com.beldatra.iview.commstyle.commini.xmlimpl.write;

/**
 * Unchecked, so it can be thrown without being declared.
 */
public class InvalidParamException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public InvalidParamException() 
	{
		super();
	}

	/**
     * Construct a {@code InvalidParamException} object with specified detail.
     * 
     * @param message detail message
     */
	public InvalidParamException(final String message) 
	{
		super(message);
	}
}
