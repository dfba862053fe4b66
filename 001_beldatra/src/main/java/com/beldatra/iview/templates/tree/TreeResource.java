/*
 * English texts for the tree's popup menu items and input prompts; DefaultTreeEventHandler
 * requests this bundle by its fully qualified name.
 */
package com.beldatra.iview.templates.tree;

import java.util.ListResourceBundle;

public class TreeResource extends ListResourceBundle
{
    /* (non-Javadoc)
     * @see java.util.ResourceBundle#getContents()
     */
    public Object[][] getContents()
	{
	    return contents;
	}//end method
    
    /**
     * Each row pairs a key with its text; a key that is looked up but not listed here makes
     * getString throw MissingResourceException.
     */
    static final Object[][] contents = new String[][]
	{
    	{"EXPAND_ALL", "Expand All"},    
	    {"COLLAPSE_ALL", "Collapse All"},
	    {"SORT", "Sort"},
	    {"UNSORT", "Unsort"},
	    {"ADD_NODE", "add node"},
	    {"REMOVE_NODE", "remove node"},
	    {"SEARCH", "search"},
	    {"COPY", "copy"},
	   	{"CUT", "cut"},	    
	    {"PASTE", "paste"},	    
	    {"Node_Name", "Node Name"},
        {"SEARCH_FOR", "Search for"}
	};//end array
}//end class
