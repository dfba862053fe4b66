/*
 * Swaps the tree's key listener for one with two behaviours. Typing a plain character (no Alt,
 * Ctrl or Meta) selects the next visible row whose text starts with that character and scrolls to
 * it. Holding down a key bound to an enabled WHEN_FOCUSED action runs that action again on each
 * repeated press. keyPressed sets an isKeyDown flag and keyReleased clears it, so only presses
 * that arrive before a release count as repeats.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

/**
 * <code>BeldatraMetalTreeUI</code> increase func method,
 * the func is trigger the selected tree node,
 * if holding down keyboard.
 *
 *
 * @see   MetalTreeUI
 */
public class BeldatraMetalTreeUI extends MetalTreeUI {

	/**
	 * Creates the UI.
	 * @param x x
	 * @return ui
	 */
	public static ComponentUI createUI(final JComponent x) {
		return new BeldatraMetalTreeUI();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.plaf.basic.BasicTreeUI
	 *  #createKeyListener()
	 */
	protected KeyListener createKeyListener() {
		return new TreeKeyHandler();
	}
	
	private class TreeKeyHandler extends KeyAdapter {
		  protected Action repeatKeyAction;
		  protected boolean isKeyDown = false;

		  /**
		   * {@inheritDoc}
		   * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
		   */
		  public void keyTyped(KeyEvent ke) {
		    if (tree != null && tree.getRowCount()>0 && tree.hasFocus() && tree.isEnabled()) {
		      if (!(ke.isAltDown() || ke.isControlDown() || ke.isMetaDown())) {
			boolean startingFromSelection = true;
			
			char c = ke.getKeyChar();			      
			
			 char[] ch = new char[1];
			ch[0] = c;
			String prefix = new String(ch);

			// Searching starts just below the lowest selected row. When that passes the end, as
			// when row 9 is selected in a 10-row tree and gives 10, the search starts at row 0 and
			// no second pass is made.
			int startingRow = tree.getMinSelectionRow() + 1;
			if (startingRow<0 || startingRow >= tree.getRowCount()) {
			  startingRow = 0;
			  startingFromSelection = false;
			}
			
			TreePath path = tree.getNextMatch(prefix, startingRow, Position.Bias.Forward);
			if (path != null) {
			  tree.setSelectionPath(path);                                                     
			  tree.scrollPathToVisible(path);            
			}
			else if (startingFromSelection) {
			  // Nothing matched below the selection, so search again from the top to reach rows
			  // above it.
			  path = tree.getNextMatch(prefix, 0, Position.Bias.Forward);
			  if (path != null) {
			    tree.setSelectionPath(path);                                                   
			    tree.scrollPathToVisible(path);
			  }
			}
		      }
		    }
		  }

		  /**
		   * {@inheritDoc}
		   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
		   */
		  public void keyPressed(KeyEvent ke) {
		    if (tree != null && tree.hasFocus() && tree.isEnabled()){
		      KeyStroke keyStroke = KeyStroke.getKeyStroke(ke.getKeyCode(), ke.getModifiers());
		      // Only bindings that act while the tree itself has focus are repeated; any other
		      // binding, or a disabled or non-Action listener, leaves repeatKeyAction null.
		      if (tree.getConditionForKeyStroke(keyStroke)
		            == JComponent.WHEN_FOCUSED) {
		          ActionListener listener
		                = tree.getActionForKeyStroke(keyStroke);
		          if (listener instanceof Action) {
		              repeatKeyAction = (Action)listener;
		              if (!repeatKeyAction.isEnabled()) {
		                  repeatKeyAction = null;
		              }
		          }
		          else {
		              repeatKeyAction = null;
		          }
		      }
		      else {
		          repeatKeyAction = null;
		      }

			// The first press only sets the flag and lets the normal binding handle the key. Later
			// presses before a release run the action here and consume the event, so the binding
			// does not run it a second time.
			if (isKeyDown && repeatKeyAction != null) {
			  // do the action
			  repeatKeyAction.actionPerformed(new ActionEvent(tree, 
			ActionEvent.ACTION_PERFORMED, "", ke.getWhen(), ke.getModifiers()));
			  ke.consume();
			}
			else {
			  isKeyDown = true;
			}
		      }
		    }

		    /**
		     * {@inheritDoc}
		     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
		     */
		    public void keyReleased(KeyEvent ke){
		    	isKeyDown = false;
		    }       
		}
}
