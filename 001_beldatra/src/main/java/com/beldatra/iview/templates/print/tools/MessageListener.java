package com.beldatra.iview.templates.print.tools;

/**
 * Listener for status errors of the writer and reader classes.
 */
public interface MessageListener {

    /**
     * get error description.
     * 
     * @return an error description
     */
    String getMessageDescription();

}
