/*
 * Declares the expansion, selection, mouse and key callbacks a tree event handler implements;
 * DefaultTreeEventHandler implements all seven and leaves four of them empty.
 */
package com.beldatra.iview.templates.tree;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;

/**
* Interface that must be implemented by the tree event handlers
*/
public interface ITreeEventHandler
{        
    void treeWillExpandAction(TreeExpansionEvent evt);
    void treeSelectionAction(TreeSelectionEvent evt);
    
    void mouseClickedAction(MouseEvent evt);
    void mousePressedAction(MouseEvent evt);
    void mouseReleasedAction(MouseEvent evt);
    void mouseEnteredAction(MouseEvent evt);
    
    void keyAction(KeyEvent evt);	    
}//end interface
