package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Button states Listener.
 * 
 *
 */
public interface IButtonStateListerer extends IClickListener
{

    /**
     * Button dragged listener.
     * 
     * @param sourceButton 
     * @param DropBtn 
     */
    public void buttonDragged (Object sourceButton, Object DropBtn);
}
