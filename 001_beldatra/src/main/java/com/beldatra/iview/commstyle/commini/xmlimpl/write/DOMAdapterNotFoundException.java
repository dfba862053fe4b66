package com.beldatra.iview.commstyle.commini.xmlimpl.write;

/**
 * A checked exception, so callers must catch or declare it.
 */
public class DOMAdapterNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DOMAdapterNotFoundException() 
	{
		super();
	}

	/**
     * Construct a {@code DOMAdapterNotFoundException} with specified detail message.
     * 
     * @param message the detail message
     */
	public DOMAdapterNotFoundException(final String message) 
	{
		super(message);
	}
}
