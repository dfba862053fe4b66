package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Click listener.
 *
 */
public interface IClickListener
{
    /**
     * Button clicked.
     * 
     * @param eventObject
     */
    public void buttonClicked (Object eventObject);
}
