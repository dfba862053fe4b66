package com.beldatra.iview.templates.pagingtree.client;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * This class provides an implementation of the java.awt.event.KeyListener interface.
 * When an object of this class is added to an <code>PagingTree</code> instance,
 * users are able to match a row of the <code>PagingTree</code> with a String the
 * user typed.
 * 
 */
class KeyNavigationHandler implements KeyListener
{
	/*!
	 * This constant defines the time limit between two consecutive key typing events:
	 * if the time difference between two consecutive key events is longer than <code>TIME_FACTOR</code> milliseconds,
	 * the search restarts with a new prefix from the row after the current selection.
	 */
	private final long TIME_FACTOR = 1000;
	
	/*!
	 * This string keeps track of the string typed sofar.
	 * When all keyboard events have been consumed, the content of this string will
	 * be used for the matching.
	 */
	private String typedString = "";
	
	/*!
	 * The paging tree on which the key events should be searched.
	 */
	private PagingTree tree = null;
	
	/*!
	 * The search prefix.
	 */
	private String prefix = "";
	
	/*!
	 * This variable contains the time of the last key event.
	 * It is used together with <code>TIME_FACTOR</code> to reset the search starting point.
	 */
	private long lastTime = 0;

	
	/**
	 * This function is called when a key has been pushed.
	 * It is used to reset the search if a navigation keys like "home", "up" , "down", etc.
	 * were pressed.
	 */
    public void keyPressed(KeyEvent event)
    {
    	// Any key bound in the tree's ancestor input map, such as arrows or home, ends the current
    	// type-ahead, so the next typed character starts a fresh search.
    	if (isNavigationKey(event))
    	{
			prefix = "";
			typedString = "";
			// Zeroing the time forces the next typed key down the "long pause" branch, which
			// searches from the row after the selection.
			lastTime = 0;
    	}
	}

    /**
     * The meat of the listener, it is called when a key is typed.
     * @param keyEvent the KeyEvent with all details about the event.
     */
	public void keyTyped(KeyEvent keyEvent)
    {
    	// With no tree or an empty model there is nothing to match, and getSelectedRow-based
    	// bounds below would be meaningless.
    	if(tree == null || tree.getModel().getRowCount() <= 0)
    		return;
    	
		if (!tree.getJTable().hasFocus() || !tree.isEnabled())
    		return;
    
		// Modifier combinations are shortcuts, not text, so they must not extend the typed string.
		if (keyEvent.isAltDown() || keyEvent.isControlDown() || keyEvent.isMetaDown()) return;
		if (isNavigationKey(keyEvent)) return;

		char keyChar = keyEvent.getKeyChar();
		
		long time = keyEvent.getWhen();
		
		int startingRowKey = tree.getSelectedRow();
		
		// Example: keys at 5000 and 5600 ms are 600 ms apart and extend the string; a key at 7000
		// ms starts over.
		if ((time - lastTime) < TIME_FACTOR)
		{
			//No large pause ...
			typedString += keyChar;
			// Pressing the same single letter repeatedly cycles through rows starting with it
			// instead of searching for "aa", "aaa" and so on.
			if ((prefix.length() == 1) && (keyChar == prefix.charAt(0)))
			{
				//We have only one char when the search started.
				//Subsequent searches with the same character start from the next element
				startingRowKey++;
			} else
			{
				prefix = typedString;
			}
		} else
		{
			// A new search after a pause starts below the selection so it does not just reselect
			// the current row.
			startingRowKey++;
			typedString = "" + keyChar;
			prefix = typedString;
		}
		lastTime = time;
		
		//Check boundaries:
		if (startingRowKey < 0 || startingRowKey >= tree.getModel().getRowCount()) startingRowKey = 0;
		
		// A null result means no row matches; the selection is then left unchanged.
		String key = tree.getModel().getNextMatch(prefix, startingRowKey);
		if (key != null)
		{
			tree.setSelectedKeys(new String[]{key});
			
			// The row is read back from the tree after selecting by key, since the matched key,
			// not a row number, is what the model returns.
			ensureRowsAreVisible(tree.getSelectedRow());
		}
    }

    public void keyReleased(KeyEvent event)
    {
    
    }

    /**
     * This function checks if the keycode in the given event points to a navigation key like
     *    "up, down, home, end, ..."
     * @param event The evnt to check
     * @return true if the given key event was produced by a navigation key.
     */
    private boolean isNavigationKey(KeyEvent event)
    {
		// Only bindings in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map count; keys bound elsewhere
		// are treated as text.
		InputMap inputMap = tree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(event);
		if ((inputMap != null) && (inputMap.get(keyStroke) != null))
		{
	    	return true;
		}
		return false;
    }
    
    /**
     * This function ensures that the given row is visible on the scroll pane.
     * @param row the row that should be made visible.
     */
    private void ensureRowsAreVisible(int row)
    {
    	tree.scrollToRow(row);
    }

    /**
     * Constructor for this class.
     * It has to get the PagintTree on which it should operate.
     * @param tree the PagingTree to search.
     */
    KeyNavigationHandler(PagingTree tree)
    {
    	this.tree = tree;
    }
}
