package com.beldatra.iview.templates.textmenu;

/**
 * Callback fired by find-next when the search reaches the beginning or end of the text and wraps
 * around.
 */
public interface IFindNextListener {
    /**
     * Fire Find Next action,When at the beginning or end method need to be
     * implemented
     */
    void fireFindNextAction();
    
}
