/*
 * Callbacks for a welcome button being modified, added or removed, each given a
 * WelcomeButtonEvent.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

public interface IWelcomeButtonListener
{
    public void buttonModified(WelcomeButtonEvent e);
    public void buttonAdded(WelcomeButtonEvent e);
    public void buttonRemoved(WelcomeButtonEvent e);
}
