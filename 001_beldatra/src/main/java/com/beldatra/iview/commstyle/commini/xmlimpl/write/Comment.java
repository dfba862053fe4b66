package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import org.dom4j.tree.DefaultComment;

/**
 * Description: Wrapper class of org.dom4j.tree.DefaultComment.
 */
public class Comment extends DefaultComment
{

	private static final long serialVersionUID = 1L;

	/**
	 * Construct a {@code Comment} object with specified comment string.
	 * 
	 * @param text comment string
	 */
	public Comment(final String text) 
	{
		// The text goes to dom4j unchanged. XmlObject only builds a Comment for non-null text.
		super(text);
	}

}
