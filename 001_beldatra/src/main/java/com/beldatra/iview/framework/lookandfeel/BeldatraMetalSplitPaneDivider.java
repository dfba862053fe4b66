package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ResourceBundle;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * This class Overwrite MetalSplitPaneDivider class for process one touch
 * function of divider.
 * 
 * @see MetalSplitPaneDivider
 */
public class BeldatraMetalSplitPaneDivider extends MetalSplitPaneDivider {

	/** The Constant INIT_STATE_CHANGED. */
	public static final String INIT_STATE_CHANGED = "init state changed";

	/**
	 * The Class PositionListener.
	 */
	private class PositionListener implements PropertyChangeListener {

		/**
		 * {@inheritDoc}
		 * 
		 * @see java.beans.PropertyChangeListener
		 *      #propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			// Only divider moves matter here; the old and new locations are unboxed without a null
			// check, so any source firing "dividerLocation" must send Integer values for both.
			if (evt.getPropertyName().equals("dividerLocation")) {
				int oldLocation = 0;
				int newLocation = 0;

				oldLocation = (Integer) evt.getOldValue();
				newLocation = (Integer) evt.getNewValue();

				// Skips the update while the pane is no taller than the divider itself, which
				// happens before layout, and while no one-touch button exists yet.
				if (null != splitPane && splitPane.getHeight() > splitPane.getDividerSize() && splitButton != null) {
					boolean isClicked = splitButton.isNeedChangeState(splitPane, initState, newLocation, oldLocation);
					if (isClicked) {
						// When the button agrees the move crossed its threshold, it advances to
						// the next state so its arrow follows the divider even when the user drags
						// instead of clicking.
						splitButton.setButtonState(splitButton.buttonState.nextButtonState());
						logger.info("oldLocation:" + oldLocation + "," + "newLocation:" + newLocation + "," + "DeviderSize:"
								+ splitPane.getDividerSize() + ",buttonState:=" + splitButton.buttonState.nextButtonState());

					}
				}
			}
		}

	}

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

    protected static final ResourceBundle res = ResourceMng.getInstance()
			    .getResourceBundleFromPropertyFile("mainfrm/iview/framework/lookandfeel/Res");

	/** The Constant logger. */
	private static final IviewLoggerProxy logger = IviewLoggerProxy.getLogger(BeldatraMetalSplitPaneDivider.class);

	/** The one touch flag. */
	protected int oneTouchFlag = 0;

	/** The property change listeners. */
	private PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);

	/** The init state. */
	private boolean initState = true;

	/**
	 * Inner class of BeldatraMetalSplitPaneDivider, this class is structured to
	 * add a listener to the divider, pass the divider assignment to the button
	 * in order to change the button state.
	 * 
	 * @see PropertyChangeListener
	 */
	private class SplitPanePropertyListener implements PropertyChangeListener
	{
		
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			// INIT_STATE_CHANGED is a custom property that callers fire on the split pane to
			// choose which way the button first points.
			if (evt.getPropertyName().equals(INIT_STATE_CHANGED)) {
				setInitState(splitButton, (Boolean) evt.getNewValue());
			}
		}

	}

	/**
	 * Constructor of BeldatraMetalSplitPaneDivider.
	 * 
	 * @param ui
	 *            the ui
	 */
	public BeldatraMetalSplitPaneDivider(final BasicSplitPaneUI ui) {
		// The superclass constructor must run first because it sets splitPane, which both
		// listeners below are registered on.
		super(ui);
		
		// add the complex button component a divider position monitoring
		splitPane.addPropertyChangeListener(new PositionListener());
		
		//add a special element distraction property listener, as the button initial state flag
		splitPane.addPropertyChangeListener(new SplitPanePropertyListener());
	}

	/**
	 * Sets the one touch flag.
	 * 
	 * @param flag
	 *            the new one touch flag
	 */
	public void setOneTouchFlag(final int flag) {
		final int oldOneTouchFlag = this.oneTouchFlag;
		this.oneTouchFlag = flag;
		// The change is fired through this divider's own PropertyChangeSupport, so only listeners
		// added through the overridden addPropertyChangeListener receive "oneTouchFlag".
		propertyChangeListeners.firePropertyChange("oneTouchFlag", Integer.valueOf(oldOneTouchFlag), Integer.valueOf(flag));
	}

	/**
	 * Gets the one touch flag.
	 * 
	 * @return the one touch flag
	 */
	public int getOneTouchFlag() {
		return oneTouchFlag;
	}

	/**
	 * If value is <code>true</code> this creates <code>oneTouchButtons</code>
	 * , if required, and adds them to the view. Otherwise this removes the
	 * <code>oneTouchButtons</code> from the view.
	 */
	@Override
	protected void oneTouchExpandableChanged() {

		// Only one button is ever created; turning one-touch off later does not remove it, the
		// method only relays out.
		if (splitPane.isOneTouchExpandable() && splitButton == null) {
			splitButton = createOneTouchButton(true);
			// A last location of -1 marks that no earlier position has been stored yet.
			splitPane.setLastDividerLocation(-1);
			splitButton.addActionListener(new OneTouchActionHandler(splitButton));
			add(splitButton);
		}
		invalidate();
		validate();
	}

	/**
	 * This method do the same as the PropertyChange of <code>BasicSplitPaneDivider</code>
	 * , but overwrite it for change the inner feature.
	 * 
	 * @param changeEvent
	 *            the change event
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent changeEvent) {

		super.propertyChange(changeEvent);
		if (changeEvent.getSource() == splitPane) {
			if (changeEvent.getPropertyName().equals(JSplitPane.ORIENTATION_PROPERTY)) {
				// After an orientation change the arrow pair flips between down/top and
				// left/right, so the state is set again from the stored initState.
				setInitState(splitButton, initState);
				invalidate();
				validate();
			}
		}
	}

	/**
	 * This function create a SplitButton component
	 * that have a actionListener and function that is beyond the swing default
	 * imperfection.
	 * 
	 * @param initState
	 *            , init state of button
	 * @return SplitButton component
	 */
	protected SplitButton createOneTouchButton(boolean initState) {
		final SplitButton button = new SplitButton();

		if (splitPane != null) {
			// orientation must be set before setInitState, which reads it to pick the vertical or
			// horizontal state pair.
			orientation = splitPane.getOrientation();
			setInitState(button, initState);
		}

		button.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		button.setFocusPainted(false);
		button.setBorderPainted(false);
		button.setRequestFocusEnabled(false);
		return button;

	}

	/**
	 * This method set the initial state of the button, it is determined by the
	 * judgment for the splitpane orientantion and initState.
	 * 
	 * @param button
	 *            the button whose state is set
	 * @param initState
	 *            the init state
	 */
	private void setInitState(SplitButton button, boolean initState) {
		// initState is stored even when button is null, so a later orientation change or button
		// creation can still apply it.
		this.initState = initState;
		if (button == null) {
			return;
		}

		// In a vertical split, true means the down arrow; in a horizontal split, true means the
		// left arrow.
		if (orientation == JSplitPane.VERTICAL_SPLIT)
		{
			button.setButtonState(initState ? DownButtonState.getInstance() : TopButtonState.getInstance());
		} else {
			button.setButtonState(initState ? LeftButtonState.getInstance() : RightButtonState.getInstance());
		}
	}
	
	/**
	 * Set the special stipulation about one touch state.
	 * @param value the value of lookandfeel's one touch property
	 */
	private void setOneTouchFlagHander(boolean value) {
	    
	    // Keeps the flag in the range -1..1: true steps it down and false steps it up, stopping at
	    // the bound. For example 0 goes to -1 on true, and a further true leaves it at -1.
	    int otf = oneTouchFlag;
	    
	    if (value) {
		if (otf != -1) {
		    --otf;
		    setOneTouchFlag(otf);
		}
	    } else {
		if (otf != 1) {
		    ++otf;
		    setOneTouchFlag(otf);
		}
	    }
	}
	/**
	 * This class is used to deal with the special matter of the button. It is
	 * triggered when the button is clicked.
	 * 
	 * 
	 */
	private class OneTouchActionHandler implements ActionListener {
		
		/** The split button. */
		private SplitButton splitButton = null;

		/**
		 * Instantiates a new one touch action handler.
		 * 
		 * @param splitButton
		 *            the split button
		 */
		OneTouchActionHandler(SplitButton splitButton) {
			this.splitButton = splitButton;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			// The move is made from the state the button has before the click; the
			// PositionListener then advances the state when the divider moves.
			oneTouchAction(splitButton.buttonState.isToMinimum());
			
			
			if (splitButton.buttonState.isToMinimum() && splitButton.buttonState instanceof LeftButtonState) {
			    splitButton.getAccessibleContext().setAccessibleDescription(res.getString("expanded_desc"));
			} else if (splitButton.buttonState instanceof DownButtonState && !splitButton.buttonState.isToMinimum()) {
			    splitButton.getAccessibleContext().setAccessibleDescription(res.getString("expanded_desc"));
			} else {
			    splitButton.getAccessibleContext().setAccessibleDescription(res.getString("collapsed_desc"));
			}

			// The flag is read after the move, so it reflects whatever state the position listener
			// has left on the button.
			setOneTouchFlagHander(splitButton.buttonState.getFlag());
			
                    // Clearing rollover stops the button from staying highlighted after it moves
                    // out from under the pointer.
                    splitButton.getModel().setRollover(false);

		}
	}

	/**
	 * Event will be triggered when the button is pressed to complete a series
	 * of animation.
	 * 
	 * @param toMinimum
	 *            , parameter
	 */
	private void oneTouchAction(boolean toMinimum) {
		int newLoc=0;
		Insets insets = splitPane.getInsets();
		int lastLoc = splitPane.getLastDividerLocation();
		int currentLoc = splitPaneUI.getDividerLocation(splitPane);

		if (toMinimum) {
			
			if (orientation == JSplitPane.VERTICAL_SPLIT) {
			    newLoc=checkOrientationIsVerticalAndSetNewLoc(insets, lastLoc, currentLoc);	
			} else {
			    newLoc=checkCurrentLocAndSetNewLoc(insets,lastLoc, currentLoc);				
			}
		} else {
			if (orientation == JSplitPane.VERTICAL_SPLIT) {
			    newLoc=checkCurrentLocIsInsetsTopAndSetNewLoc(insets, lastLoc, currentLoc);
			} else {
				// A divider sitting at the left inset is taken as collapsed, so it is restored to
				// the last location, capped at the maximum. Otherwise it is pushed to the far
				// right. For example, width 500, divider 10 and left inset 2 give 488.
				if (currentLoc == insets.left) {
					int maxLoc = splitPane.getMaximumDividerLocation();
					newLoc = Math.min(lastLoc, maxLoc);
					if(splitPaneUI instanceof BeldatraSplitPaneUI){
					    ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(false);
					}
				} else {
				    	newLoc = splitPane.getWidth() - getWidth() - insets.left;
					if(splitPaneUI instanceof BeldatraSplitPaneUI){
					    ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(true);
					}
				}
			}
		}

		// The last location is updated only on a real move, so a repeated click at the same spot
		// keeps the stored location to restore.
		if (currentLoc != newLoc) {
			splitPane.setDividerLocation(newLoc);
			splitPane.setLastDividerLocation(currentLoc);
		}
	}
	
	/**
	 * Check if the vertical coordinates at the set position, if not reset.
	 * 
	 * @param insets the divider position of the original boundary
	 * @param lastLoc the last location
	 * @param currentLoc the current location
	 * 
	 * @return the new location
	 */
	private int checkCurrentLocIsInsetsTopAndSetNewLoc(Insets insets, int lastLoc,int currentLoc) {
	    int newLoc = 0;
	    
	    // Same rule as the horizontal branch, using the top inset and the height: a divider at the
	    // top is restored, otherwise it is pushed to the bottom.
	    if (currentLoc == insets.top) {
		int maxLoc = splitPane.getMaximumDividerLocation();
		newLoc = Math.min(lastLoc, maxLoc);
		if(splitPaneUI instanceof BeldatraSplitPaneUI){
		    ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(false);
		}
	    } else {
		newLoc = splitPane.getHeight() - getHeight()
			- insets.top;
		if(splitPaneUI instanceof BeldatraSplitPaneUI){
		    ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(true);
		}
	    }
	    
	    return newLoc;
	}
	
	/**
	 * Check if the horizontal coordinates at the set position, if not reset.
	 * 
	 * @param insets the divider position of the original boundary
	 * @param lastLoc the last location
	 * @param currentLoc the current location
	 * 
	 * @return the new location
	 */
	private int checkCurrentLocAndSetNewLoc(Insets insets, int lastLoc,int currentLoc) {
	    int newLoc=0;
	    
	    // A divider at or past the right edge, less the divider width and right inset, counts as
	    // collapsed and is restored. Otherwise it moves to the left inset.
	    if (currentLoc >= splitPane.getWidth() - insets.right
		    - getWidth()) {
		int maxLoc = splitPane.getMaximumDividerLocation();
		newLoc = Math.min(lastLoc, maxLoc);
		if(splitPaneUI instanceof BeldatraSplitPaneUI){
		    ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(false);
		}
	    } else {
		newLoc = insets.left;
		if(splitPaneUI instanceof BeldatraSplitPaneUI){
		    ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(true);
		}
		
	    }
	    
	    return newLoc;
	}
	/**
	 * Check if the vertical coordinates at the set position, if not reset.
	 * 
	 * @param insets the divider position of the original boundary
	 * 
	 * @param lastLoc the last location
	 * 
	 * @param currentLoc the current location
	 * 
	 * @return the new location
	 */
	private int checkOrientationIsVerticalAndSetNewLoc(Insets insets, int lastLoc, int currentLoc) {
	    int newLoc=0;
	    
	    // Vertical counterpart: a divider at or below the bottom edge, less the divider height and
	    // bottom inset, is restored. Otherwise it moves to the top inset.
	    if (currentLoc >= splitPane.getHeight() - insets.bottom
		    - getHeight()) {
		int maxLoc = splitPane.getMaximumDividerLocation();
		newLoc = Math.min(lastLoc, maxLoc);
		if(splitPaneUI instanceof BeldatraSplitPaneUI){
	            ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(false);
		}
	    } else {
		newLoc = insets.top;
		if(splitPaneUI instanceof BeldatraSplitPaneUI){
	            ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(true);
		}
	    }
	    
	    return newLoc;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.Component#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
	public synchronized void removePropertyChangeListener(final PropertyChangeListener changeListener) {

		super.removePropertyChangeListener(changeListener);
		propertyChangeListeners.removePropertyChangeListener(changeListener);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.Component#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
	public synchronized void addPropertyChangeListener(final PropertyChangeListener changeListener) {

		// Listeners are registered in both places so they receive AWT property events and the
		// "oneTouchFlag" events fired by setOneTouchFlag.
		super.addPropertyChangeListener(changeListener);
		propertyChangeListeners.addPropertyChangeListener(changeListener);
	}
}
