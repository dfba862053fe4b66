package com.beldatra.iview.framework;

import javax.swing.JPanel;

/**
 *  This Interface provides the methods necessary for the exclusive HB widgets like TermialManager to be placed in JPanels 
 *  which are added to the JTabbedPanes for being moved to the side docks.
 *  Two methods are necessary to be provided : one the method which gives the name of the ComponentObject and 
 *  other the method which provides jPanel Object.
 */
public interface TabInterface
{
    /**
     * gives the name of the ComponentObject which are ready to be docked.
     * @return String
     */
    String getTitle();

    /**
     * gives the panel holding the ComponentObject.
     * @return JPanel
     */
    JPanel getPage();
}
