package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.WebSwingUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Desktop class for iview
 * Purpose of this class
 * 1 add new internal frame into the pane
 * 2 tile the all internalframes of the page in vertical or horizontal order except the window having maximum size.
 * 3 Get the next internal frame
 * 4 Activate frame on internal close.
 * 
 */

public class MainDesktopPane extends JDesktopPane
{
	public static final int TILEHORIZONTAL = 0;
	public static final int TILEVERTICAL = 1;
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("deprecation")
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MainDesktopPane.class, "IVIEW");
	
	private static final double ORIGINAL_WIDTH_PORTION = .75;
	private static final double ORIGINAL_HEIGHT_PORTION = .75;
	private static final int GAP_TO_BOUNDS = 5;
	private static final int ICON_HEIGHT = 40;
	private static final int X_INCREMENT = 25;
	private static final int Y_INCREMENT = 25;
	private static final int DEFAULT_MIN_HEIGHT = 300;
	
	private int currentxPos = GAP_TO_BOUNDS;
	private int currentyPos = GAP_TO_BOUNDS;
	private transient Image backGroundimage = null;
	private transient DesktopPaneInternalFrameListener internalFrameFlamelistener;
	private transient IWindowTile windowTileImpl = null;
	private boolean demaxAll = false;
	
	private boolean redundantSelectFrameFlag = false;
	
	public boolean isRedundantSelectFrameFlag() {
		return redundantSelectFrameFlag;
	}

	/**
	 * Constructor
	 */
	public MainDesktopPane()
	{
	    this.internalFrameFlamelistener = new DesktopPaneInternalFrameListener();
		SymComponent compListener = new SymComponent();
		this.addComponentListener(compListener);
		// In Webswing, outline dragging is replaced by WebSwingDesktopManager, which draws the
		// outline itself.
		this.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
		if (WebSwingUtil.isRunningInWebswing()) {
		    this.setDesktopManager(new WebSwingDesktopManager());
		} else {
		    this.setDesktopManager(new MainDesktopManager());
		}
		this.windowTileImpl = new WindowTileImpl(this);
		/*
		 * JDesktopPane(this) should be root of focus but not opened JInternalframe.
		 */
		this.setFocusCycleRoot(false);
		this.setFocusTraversalPolicyProvider(true);
		DesktopPaneNonwrapFocusTraversalPolicy desktopPaneNonWrapFocusPolicy = new DesktopPaneNonwrapFocusTraversalPolicy();
		
		this.setFocusTraversalPolicy(desktopPaneNonWrapFocusPolicy);
	}
	
	@Override
	public Component add(final Component comp)
	{
		// Every internal frame added gets the close listener, so activeFrame runs whenever a frame
		// closes.
		if (comp instanceof JInternalFrame)
		{
			((JInternalFrame) comp).addInternalFrameListener(this.internalFrameFlamelistener);
		}
		return super.add(comp);
	}

	@Override
	public void remove(final Component comp)
	{
		if (comp instanceof JInternalFrame)
		{
			((JInternalFrame) comp).removeInternalFrameListener(this.internalFrameFlamelistener);
		}
		// Removal is by index under the tree lock, and only when this pane is the parent. Removing
		// a component that is not a child of this pane only detaches the listener.
		synchronized (this.getTreeLock())
		{
			if (comp.getParent() == this)
			{
				List<Component> asList = Arrays.asList(this.getComponents());
				int index = asList.indexOf(comp);
				if (index >= 0)
				{
					super.remove(index);
				}
			}
		}
	}

	/**
	 * To set the background image for desktop
	 * @param imageIcon
	 */
	public void setBackGroundImage(final ImageIcon imageIcon)
	{
		if(imageIcon != null)
		this.backGroundimage = imageIcon.getImage();		
	}
	
	public void setBackGroundImage(final Image image)
	{
		this.backGroundimage = image;		
	}
	
	/**
	 * @return the backGroundimage
	 */
	public Image getBackGroundImage()
	{
		return this.backGroundimage;
	}

	/**
	 * Paint Component
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (this.backGroundimage != null)
		{
			// The image is stretched to the pane size and painted after the default background, so
			// it covers that background.
			g.drawImage(this.backGroundimage, 0, 0, this.getWidth(), this
					.getHeight(), null);
		}		
	}

	/**
	 * @SpecificInfo <br>
	 * To position and resize all the frames vertically except the maximized frame in the same order in which the frames are laid out in the desktop pane.
	 * 
	 */
	public void tileVerticalAllFrames()
	{
		int desksPaneWidth = this.getWidth();
		int desksPaneHeight = this.getHeight();
		JInternalFrame internalFrames[] = this.getAllFrames();
		InternalFrame internalFrame = null;
		Vector internalFramesIn = new Vector();
		Vector internalFramesOut = new Vector();
		for (int i = 0; i < internalFrames.length; i++)
		{
			try
			{
				this.setFrameSize(internalFrames, i);
			}
			catch (PropertyVetoException e)
			{
				MainDesktopPane.LOGGER.trace(e.getMessage(), e);
			}
			internalFrame = (InternalFrame) internalFrames[i];
			if (internalFrame.isManaged() && !internalFrame.isIcon())
			{
				internalFramesIn.add(internalFrame);
			}
			else
			{
				internalFramesOut.add(internalFrame);
			}
		}
		int internalFramecount = internalFramesIn.size();
		/*
		 * If no internal frame to arrange then return
		 */
		if (0 == internalFramecount)
		{
			return;
		}
		// Here, iconified and unmanaged frames go to the front list, and frames are not checked
		// for being resizable. Every frame is cast to InternalFrame.
		int iWidth = desksPaneWidth / internalFramecount;
		for (int i = 0; i < internalFramecount; i++)
		{
			internalFrame = (InternalFrame) internalFramesIn.elementAt(i);
			this.setMaxSizeAndIconToInternalFrame(internalFrame);
			internalFrame.setBounds((i * iWidth), 0, iWidth, desksPaneHeight);
		}
		// Move the frames that were not tiled to the front, keeping their order.
		for (int j = 0; j < internalFramesOut.size(); j++)
		{
			this.moveFrameToFront(internalFramesOut, j);
		}
	}

	
	/**
	 * @SpecificInfo <br>
	 * To set the frame size as not maximized.
	 * @param internalFrames
	 * @throws PropertyVetoException
	 */
	private void setFrameSize(JInternalFrame[] internalFrames, int i)
			throws PropertyVetoException {
		if (internalFrames[i] instanceof InternalFrame && ((InternalFrame) internalFrames[i]).isManaged()) {
			internalFrames[i].setMaximum(false);
		}
	}

	/**
	 * @SpecificInfo <br>
	 * Tile the managed, resizable, non-iconified internal frames horizontally
	 * or vertically. With minimized frames, the icon height is left free.
	 * The tiled frames are no longer maximized. Frames that are not tiled are
	 * moved to the front in their order; a dialog is moved only if its parent
	 * frame is selected.
	 * @param mode tile mode, such as TILEHORIZONTAL/TILEVERTICAL 
	 */
	public void tileInternalFrames(int mode)
	{
		int desksPaneWidth = this.getWidth();
		int desksPaneHeight = this.getHeight();
		boolean hasIconedFrame = false;
		JInternalFrame internalFrames[] = this.getAllFrames();
		InternalFrame internalFrame = null;
		Vector internalFramesIn = new Vector();
		Vector internalFramesOut = new Vector();
		for (int i = 0; i < internalFrames.length; i++)
		{
			try
			{
				if (internalFrames[i] instanceof InternalFrame && ((InternalFrame) internalFrames[i]).isManaged())
				{
					internalFrames[i].setMaximum(false);
				}
			}
			catch (PropertyVetoException e)
			{
				MainDesktopPane.LOGGER.trace(e.getMessage(), e);
			}
			// Iconified frames are counted for the icon strip but are neither tiled nor brought to
			// the front.
			if (internalFrames[i].isIcon())
			{
				hasIconedFrame = true;
			}
			else if ((internalFrames[i] instanceof InternalFrame) && ((InternalFrame) internalFrames[i]).isManaged() && internalFrames[i].isResizable()) {
				internalFramesIn.add(internalFrames[i]);
			}
			else
			{
				internalFramesOut.add(internalFrames[i]);
			}
		}
		int internalframeCount = internalFramesIn.size();
		// If no internal frame to arrange then return
		if (0 == internalframeCount)
		{
			return;
		}
		desksPaneHeight = this.setDesksPaneHeight(desksPaneHeight, hasIconedFrame);
		// Integer division leaves the remainder unused. For example, a width of 902 shared by 4
		// frames gives 225 each and leaves 2 pixels free.
		int iHeight = desksPaneHeight / internalframeCount;
		int iWidth = desksPaneWidth / internalframeCount;
		for (int i = 0; i < internalframeCount; i++)
		{
			this.setInternalFrameProperties(mode,  desksPaneWidth,
					desksPaneHeight, internalFramesIn, iHeight, iWidth, i);
		}
		// Move the frames that were not tiled to the front, keeping their order.
		for (int i = 0; i < internalFramesOut.size(); i++)
		{
			this.moveFrameToFront(internalFramesOut, i);
		}
	}

	/**
	 * @SpecificInfo  <br>
	 * @param internalFramesOut
	 * @param i
	 */
	private void moveFrameToFront(Vector internalFramesOut, int i) {
		if (internalFramesOut.elementAt(i) instanceof InternalDialog)
		{
			if (((InternalDialog) internalFramesOut.elementAt(i)).getParentInternalFrame().isSelected())
			{
				((JInternalFrame) internalFramesOut.elementAt(i)).toFront();
			}
		}
		else
		{
			((JInternalFrame) internalFramesOut.elementAt(i)).moveToFront();
		}
	}

	/**
	 * @SpecificInfo <br>
	 * @param type
	 * @param desksPaneWidth
	 * @param desksPaneHeight
	 * @param internalFramesIn
	 * @param iHeight
	 * @param iWidth
	 * @param i
	 */
	private void setInternalFrameProperties(int type,
			int desksPaneWidth, int desksPaneHeight, Vector internalFramesIn,
			int iHeight, int iWidth, int i) {
		InternalFrame internalFrame;
		internalFrame = (InternalFrame) internalFramesIn.elementAt(i);
		this.setMaxSizeAndIconToInternalFrame(internalFrame);
		if (type == MainDesktopPane.TILEHORIZONTAL)
		{
			internalFrame.setBounds(0, (i * iHeight), desksPaneWidth, iHeight);
		}
		else if (type == MainDesktopPane.TILEVERTICAL)
		{
			internalFrame.setBounds((i * iWidth), 0, iWidth, desksPaneHeight);
		}
	}
	

	public void tileFrames() {
		if (this.windowTileImpl != null) {
			this.windowTileImpl.tileFrames();
		} else {
			MainDesktopPane.LOGGER.error("windowTileImpl is null.");
		}
	}

	// Component Event handler
	private class SymComponent extends ComponentAdapter
	{
		@Override
		public void componentResized(ComponentEvent event)
		{
			Object object = event.getSource();
			if (object == MainDesktopPane.this)
			{
				MainDesktopPane.this.componentResizedProcess();
			}
		}
	}
	

	/**
	 * 
	 * Specific Info. Lets the selected frame adapt its size after the desktop pane was resized.
	 */
	private void componentResizedProcess()
	{
		InternalFrame selectedFrame = (InternalFrame) this.getSelectedFrame();
		if (null != selectedFrame)
		{
			selectedFrame.modifySize();
		}
	}

	
	/**
	 * Cascade all internal frames
	 */
	public void cascadeInternalFrames()
	{
		int xPositionIncrement = 0;
		int yPositionIncrement = 0;
		int desksPaneWidth = this.getWidth();
		int desksPaneHeight = this.getHeight();
		boolean hasIconedFrames = false;
		xPositionIncrement = GAP_TO_BOUNDS;
		yPositionIncrement = GAP_TO_BOUNDS;
		JInternalFrame internalFrames[] = this.getAllFrames();
		InternalFrame internalFrame = null;
		Vector internalFramesIn = new Vector();
		Vector internalFramesOut = new Vector();
		
		for (int i = 0; i < internalFrames.length; i++)
		{
			try
			{
				if (internalFrames[i] instanceof InternalFrame && ((InternalFrame) internalFrames[i]).isManaged())
				{
					internalFrames[i].setMaximum(false);
				}
			}
			catch (PropertyVetoException e)
			{
				MainDesktopPane.LOGGER.trace(e.getMessage(), e);
			}
			if (internalFrames[i].isIcon())
			{
				hasIconedFrames = true;
			}
			else if ((internalFrames[i] instanceof InternalFrame) && ((InternalFrame) internalFrames[i]).isManaged() && internalFrames[i].isResizable()) {
				internalFramesIn.add(internalFrames[i]);
			}
			else
			{
				internalFramesOut.add(internalFrames[i]);
			}
		}
		desksPaneHeight = this.setDesksPaneHeight(desksPaneHeight, hasIconedFrames);
		int iFrameWidth=0, iFrameHeight=0;
		int iCascadeLoop = 0;
		// Frames are placed from the last one in z-order to the first, so the frame that is
		// frontmost now ends up on top of the cascade.
		for (int i = internalFramesIn.size() - 1; i >= 0; i--)
		{
			internalFrame = (InternalFrame) internalFramesIn.elementAt(i);
			this.setMaxSizeAndIconToInternalFrame(internalFrame);
			// Worked example for a pane of 800x600 with no icons: each frame is 600x450. Frames
			// are placed at 5, 30, 55 and so on. Once x + 600 exceeds 795, after about 8 frames, a
			// new cascade starts at x = 5 + 5 * loop count and y = 5.
			iFrameWidth = (int) (desksPaneWidth * ORIGINAL_WIDTH_PORTION);
			iFrameHeight = (int) (desksPaneHeight * ORIGINAL_HEIGHT_PORTION);
			internalFrame.setBounds(xPositionIncrement, yPositionIncrement,
					iFrameWidth, iFrameHeight);
			xPositionIncrement += X_INCREMENT;
			yPositionIncrement += Y_INCREMENT;
			// When the next frame would leave the desktop, start a new cascade shifted to the right.
			if ((xPositionIncrement + iFrameWidth) > (desksPaneWidth - GAP_TO_BOUNDS) || 
			        (yPositionIncrement + iFrameHeight) > (desksPaneHeight - GAP_TO_BOUNDS))
			{
				iCascadeLoop++;
				xPositionIncrement= GAP_TO_BOUNDS + iCascadeLoop * 5;
				yPositionIncrement = GAP_TO_BOUNDS;
			}
		}
		for (int i = 0; i < internalFramesOut.size(); i++)
		{
			((JInternalFrame) internalFramesOut.elementAt(i)).moveToFront();
		}
	}

	/**
	 * @SpecificInfo  <br>
	 * Remove the icon height from the desktop height when there were icons in
	 * the window.
	 * @param desksPaneHeight
	 * @param iconedFrames 
	 */
	private int setDesksPaneHeight(int desksPaneHeight,
			boolean iconedFrames) {
		int newHeight = desksPaneHeight;
		// Worked example: a height of 600 with icons present gives 560. A height of 40 or less is
		// left unchanged, so the result never drops to zero or below.
		if ((iconedFrames) && (newHeight > ICON_HEIGHT))
		{
			newHeight = newHeight - ICON_HEIGHT;
		}
		return newHeight;
	}

	/**
	 * @SpecificInfo  <br>
	 * @param internalFrame
	 */
	private void setMaxSizeAndIconToInternalFrame(
			InternalFrame internalFrame) {
		if (internalFrame.isMaximum())
		{
			internalFrame.setMaximum(false);
		}
		if (internalFrame.isIcon())
		{
			internalFrame.setIcon(false);
		}
	}

	/**
	 * Method to get the Dimension for new internal frame.
	 * 
	 * @return Dimension
	 */
	public Dimension getDefaultSizeOfInternaFrame()
	{
		// Worked example: a 1000x300 pane gives 750x225, which is raised to the minimum of 300.
		// Only the height has a minimum.
		int iWidth = (int) (this.getWidth() * ORIGINAL_WIDTH_PORTION);
		int iHeight = (int) (this.getHeight() * ORIGINAL_HEIGHT_PORTION);
		if (iHeight < DEFAULT_MIN_HEIGHT)
		{
			iHeight = DEFAULT_MIN_HEIGHT;
		}
		return new Dimension(iWidth, iHeight);
	}

	/**
	 * Method to get the position of new internal frame.
	 * 
	 * @return Point
	 */
	public Point getPosOfNewInternalFrame(JInternalFrame internalFrame)
	{
		if (null != this.getSelectedFrame())
		{
			// A new frame is offset by 25 from the selected frame. It goes back to (5,5) when it
			// would not fit inside the 5 pixel margin.
			currentxPos = this.getSelectedFrame().getLocation().x + X_INCREMENT;
			currentyPos = this.getSelectedFrame().getLocation().y + Y_INCREMENT;
		}
		else
		{
			currentxPos = GAP_TO_BOUNDS;
			currentyPos = GAP_TO_BOUNDS;
		}
		if (((currentxPos + internalFrame.getSize().getWidth()) > (this
				.getSize().getWidth() - GAP_TO_BOUNDS))
			 || (currentyPos + internalFrame.getSize().getHeight()) > (this.getSize().getHeight() - GAP_TO_BOUNDS)) {
			currentxPos = GAP_TO_BOUNDS;
			currentyPos = GAP_TO_BOUNDS;
		}
		return new Point(currentxPos, currentyPos);
	}

	/**
	 * Return the next maximizable and managed internal frame.
	 * If nothing, return null.
	 * 
	 * @return JInternalFrame.
	 */
	public JInternalFrame getNextMaximizableInternalFrame()
	{
		return getNextInternalFrame(false);
	}
	
	/**
	 * Return the next internal frame.
	 * If nothing, return null.
	 * 
	 * @return JInternalFrame.
	 */
	JInternalFrame getNextInternalFrame(boolean close)
	{
		JInternalFrame jInternalFrames[] = null;
		jInternalFrames = this.getAllFrames();
		// With close set to true, the first frame in z-order is returned whatever its type.
		// Otherwise the first maximizable managed InternalFrame is returned.
		if (null == jInternalFrames || 0 == jInternalFrames.length) return null;
        if (close) {
            return jInternalFrames[0];
        } else {
		for (int i = 0; i < jInternalFrames.length; i++)
		{
		    if (jInternalFrames[i] instanceof InternalFrame && jInternalFrames[i].isMaximizable()
		            && ((InternalFrame) jInternalFrames[i]).isManaged()) {
                    return jInternalFrames[i];
                }
		}
		}
		return null;
	}

	/**
	 * Demaxmize all the frames.
	 * 
	 */
	public void demaxmizeAll()
	{
		// isDemaxAll is true only while this loop runs, so frame listeners can tell a bulk
		// demaximize apart from a single one.
		this.demaxAll = true;
		JInternalFrame[] frames = this.getAllFrames();
		if(null != frames)
			{
				 for (int i = 0; i < frames.length; i++)
				{
					if (frames[i].isMaximum() && ((InternalFrame) frames[i]).isManaged()) {
					    try
                        {
                            frames[i].setMaximum(false);
                        }
                        catch (PropertyVetoException e)
                        {
                            LOGGER.trace(e.getMessage(), e);
                        }
					}
				}
			}
		this.demaxAll  = false;
	}
	
	/**
	 * Method to retrieve whether demax all flag is on or off
	 * @return boolean
	 */
	public boolean isDemaxAll(){
		return demaxAll;
	}

	/**
	 * 
	 * Iconify all frames
	 */
	public void minimizeAllWindows()
	{
		JInternalFrame[] frames = this.getAllFrames();
		if(null != frames){
			 for (int i = 0; i < frames.length; i++)
			{
				// Every frame is cast to InternalFrame. Focus then moves to the pane, since no
				// frame is left to hold it.
				if (((InternalFrame) frames[i]).isIconifiable()) {
				    ((InternalFrame) frames[i]).setIcon(true);
				}
			}
		}
		this.requestFocus();
	}
	
	/**
	 * Selects the next frame, skipping internal dialogs.
	 *
	 * @param fw the direction to select frame
	 * @return the selected frame, or null if no frame is selected
	 */
	@Override
	public JInternalFrame selectFrame(boolean fw) {
		
		// When the default choice is an InternalDialog, dialogs are skipped in the z-order array.
		// A forward search starts at index 0; a backward search starts at length minus 2.
		JInternalFrame nextFrame = super.selectFrame(fw);
		
		if(!(nextFrame instanceof InternalDialog)) return nextFrame;
		
		JInternalFrame[] frames = this.getAllFrames();
		int i=0;
		if(fw==true)
			i=0;
		else
			i=frames.length-2;
			
		while(i >= 0 && i < frames.length && frames[i] instanceof InternalDialog) {
			if(fw==true)
				i++;
			else
				i--;
		}
		if (i < 0 || i >= frames.length) return nextFrame;

		// Iconified frames and the frame that is already selected are returned without calling
		// setSelected. A vetoed selection is logged and the frame is still returned.
		if (!frames[i].isIcon() && !frames[i].isSelected())
		{
			try
			{
				frames[i].setSelected(true);
				return frames[i];
			}
			catch(PropertyVetoException e)
			{
				LOGGER.trace(e);
			}
		}
		return frames[i];		
	}

	
	/**
	 * activate frame on window close
	 */
	final void activeFrame(){
		if(null == this.getSelectedFrame()){
			JInternalFrame frame = null;
			int i = 0;
			// The first internal frame in child order is selected and brought to the front, but
			// only if no frame is selected already.
			for (i = 0; i < this.getComponentCount(); i++)
			{
				if (this.getComponent(i) instanceof JInternalFrame)	
				{
					frame = (JInternalFrame)this.getComponent(i);
					break;
				}
			}
			if(frame != null){
				super.setSelectedFrame(frame);
				frame.moveToFront();
				try
				{
					frame.setSelected(true);
				}
				catch (PropertyVetoException e)
				{
					MainDesktopPane.LOGGER.trace(e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Desktop manager handling the closing and iconifying of internal frames.
	 * 
	 *
	 */
	private class MainDesktopManager extends DefaultDesktopManager
	{
		
		private static final long serialVersionUID = 1L;
		@Override
		public void closeFrame(JInternalFrame jinternalframe)
		{
			InternalFrame f = (InternalFrame)jinternalframe;
			boolean isAppClose = FrameworkCommandProcessor.getInstance().isAppStyle();
			boolean checkAppStyleAndDisposingFrame = isAppClose && 
			null != ApplicationLauncher.getAppLauncher().getLastActiveInternalFrame() && false == ApplicationLauncher.getAppLauncher().isAppEmptyFrameDisposing() && false == (f instanceof InternalDialog);
			// In application style, a non-dialog frame closed while a previous application frame
			// is recorded and no empty frame is being disposed goes through closeAPPInternalFrame
			// instead of the default close. The recorded frame is then cleared so a later close
			// does not reuse it.
			if(checkAppStyleAndDisposingFrame ){
				LOGGER.trace("APpinternalFrame  is closed with previous application frame active");
				closeAPPInternalFrame(jinternalframe);
				ApplicationLauncher.getAppLauncher().setLastActiveFrame(null);
			}else{
				super.closeFrame(jinternalframe);
			}
			// update the InternalFrame cache of the desktop pane
			ReflectionUtilities.callTheMethod(MainDesktopPane.this,
					JDesktopPane.class, "updateFramesCache", new Object[]{});
			// The "wasIconOnce" client property is reset so a frame that is added again starts as
			// never iconified.
			jinternalframe.putClientProperty("wasIconOnce", Boolean.FALSE);
			// A frame that was maximized is demaximized, and the first frame returned by
			// getAllFrames takes over. The next frame is only maximized or selected when both the
			// closed frame and that frame are InternalFrame instances and the closed frame is
			// managed.
			if (jinternalframe.isMaximum())
			{
				try
				{
					JInternalFrame frame;
					jinternalframe.setMaximum(false);
					frame = MainDesktopPane.this
							.getNextInternalFrame(true);
					
					if (jinternalframe instanceof InternalFrame &&
						((InternalFrame) jinternalframe).isManaged() &&
						frame instanceof InternalFrame) {
						setNextInternalFrameValues(frame);
					}
				}
				catch (PropertyVetoException e)
				{
					LOGGER.trace(e.getMessage(), e);
				}
			}
			// Remove the Internalframe Listener from the Internal frame
			jinternalframe.removeInternalFrameListener(MainDesktopPane.this.internalFrameFlamelistener);
		}
		/**
		 * @SpecificInfo <br>
		 * @param frame
		 */
		private void setNextInternalFrameValues(JInternalFrame frame)
				throws PropertyVetoException{
			// An unregistered managed frame hands maximization to the first maximizable managed
			// frame. A registered managed frame is maximized itself. An unmanaged frame maximizes
			// the first maximizable managed frame and is then selected, so it stays on top.
			boolean isManaged = ((InternalFrame) frame).isManaged();
			if(!((InternalFrame)frame).isRegistered() && isManaged){
				JInternalFrame nextManagedFrame = MainDesktopPane.this
					.getNextMaximizableInternalFrame();
				if(null != nextManagedFrame) nextManagedFrame.setMaximum(true);
				}else if (isManaged){
					frame.setMaximum(true);
				}else{
					JInternalFrame nextManagedFrame = MainDesktopPane.this
					.getNextMaximizableInternalFrame();
					if(null != nextManagedFrame) {
						// isRedundantSelectFrameFlag reports true only while this setMaximum call
						// runs, so listeners can tell this selection change apart from one made by
						// the user.
						redundantSelectFrameFlag = true;
						nextManagedFrame.setMaximum(true);
						redundantSelectFrameFlag = false;
					}
					frame.setSelected(true);
				}
		}
		
		
		/**
		  * This methods dis-poses an APPInternalFrame.It removes the panel from Desktoppane 
		  * and setting other properties as null.
		  * 
		  * @param internalFrame
		  */
		 private void closeAPPInternalFrame(JInternalFrame internalFrame) {
			 JDesktopPane desktopPane = internalFrame.getDesktopPane();
			 if (desktopPane == null) {
				 return;
			 }
			 boolean findNext = internalFrame.isSelected();
			 Container parent = internalFrame.getParent();
			 JInternalFrame nextFrame = null;
			 if (findNext) {
				 nextFrame =ApplicationLauncher.getAppLauncher().getLastActiveInternalFrame();
				 try {
					 internalFrame.setSelected(false);
				 } catch (PropertyVetoException e) {
					 LOGGER.trace("Excetpion in Closing APp internalFrame");
				 }
			 }
			 
			 if (parent != null) {
				 parent.remove(internalFrame);
				 parent.repaint(internalFrame.getX(), internalFrame.getY(), internalFrame.getWidth(), internalFrame.getHeight());
			 }
			 
			 removeIconFor(internalFrame);
			 
			 if (internalFrame.getNormalBounds() != null) {
				 internalFrame.setNormalBounds(null);
			 }
			 
			 
			 if (wasIcon(internalFrame)) {
				 // The last active frame is read before this frame is deselected, so the selection
				 // can move back to it after removal. Focus goes to the desktop pane only when
				 // this frame was selected and no components remain.
				 setWasIcon(internalFrame, null);
			 }
			 
			 if (nextFrame != null) {
				 try
				 {nextFrame.setSelected(true);}catch (PropertyVetoException e)
				 {LOGGER.trace("Excetpion in Closing APp internalFrame");}
			 } else if (findNext && desktopPane.getComponentCount() == 0 ) {
				 desktopPane.requestFocus();
			 }
		 }

		@Override
		public void iconifyFrame(JInternalFrame f)
		{
				// wasIcon is set to false before the default iconify, and after it a maximized
				// frame is demaximized. Its saved normal bounds are applied and then cleared, so
				// deiconifying restores the unmaximized size.
				setWasIcon(f, Boolean.FALSE);
				super.iconifyFrame(f);
				if (f.isMaximum())
				{
					try
					{
						f.setMaximum(false);
						if (f.getNormalBounds() != null)
						{
							Rectangle bounds = f.getNormalBounds();
							f.setNormalBounds(null);
							setBoundsForFrame(f, bounds.x, bounds.y,bounds.width,bounds.height);
						}
					}
					catch (PropertyVetoException e)
					{
						LOGGER.trace(e.getMessage(), e);
					}
				}
		}
		
		/**
		 * Overridden so that the desktop pane can query the bounds of an iconified frame.
		 */
		@Override
		protected Rectangle getBoundsForIconOf(JInternalFrame f)
		{
			// The super call is unchanged. updateIconifiedFrameLocation reaches this method
			// through a cast to MainDesktopManager.
			return super.getBoundsForIconOf(f);
		}
		
	}
		
		/*
		 * In webswing, dragging frames (Outline mode) is different than Java. So add support 
		 * to enable webswing frame dragging. 
		 *
		 */
		private class WebSwingDesktopManager extends MainDesktopManager {
			private static final long serialVersionUID = 1L;
			
			private Rectangle currentBounds;

		    @Override
		    public void beginDraggingFrame(final JComponent f) {
		    	//do nothing. If webswing can get the current bounds for a component.
		    	//we do not need to override this method
		    }

		    @Override
		    public void dragFrame(final JComponent f, final int newX, final int newY) {
		    	// Dragging keeps the frame size and only moves the outline to the new location.
		    	Rectangle newRectangle = new Rectangle(newX, newY, f.getWidth(), f.getHeight());
		    	drawBorder(f, currentBounds, newRectangle);
		        currentBounds = newRectangle;
		    }

		    @Override
		    public void endDraggingFrame(final JComponent f) {
		        // When no drag events arrived, currentBounds is null and the frame keeps its
		        // bounds. Clearing it afterwards lets the next drag start without erasing a stale
		        // outline.
		        if (this.currentBounds != null) {
		            setBoundsForFrame(f, this.currentBounds.x, this.currentBounds.y, f.getWidth(), f.getHeight());
		            this.currentBounds = null;
		        }
		    }

		    @Override
		    public void beginResizingFrame(final JComponent f, final int direction) {
		    	//do nothing. If webswing can get the current bounds for a component.
		    	//we do not need to override this method
		    }

		    @Override
		    public void resizeFrame(final JComponent f, final int newX, final int newY, final int newWidth, final int newHeight) {
		    	Rectangle newRectangle = new Rectangle(newX, newY, newWidth, newHeight);
		    	drawBorder(f, currentBounds, newRectangle);
		        currentBounds = newRectangle;
		    }

		    @Override
		    public void endResizingFrame(final JComponent f) {
		        if (this.currentBounds != null) {
		            // The whole outline rectangle, including its size, is applied when resizing
		            // ends.
		            setBoundsForFrame(f, this.currentBounds.x, this.currentBounds.y, this.currentBounds.width, this.currentBounds.height);
		            this.currentBounds = null;
		        }
		    }
		    
		    private void drawBorder(final JComponent f, Rectangle oldRect, Rectangle newRect) {
		    	MainDesktopPane desktop = MainDesktopPane.this;
		    	// Each edge is clipped to a strip one pixel wide before it is drawn, so corner
		    	// pixels are not XORed twice. A doubly XORed pixel would cancel out and leave a
		    	// gap in the outline.
		    	Graphics g = desktop.getGraphics();
		    	g.setXORMode(Color.WHITE);
				if (oldRect != null) {
		    		g.setClip(0, 0, desktop.getWidth(), desktop.getHeight());
		    		// top left -> top right
		    		g.clipRect((int)oldRect.getX(), (int)oldRect.getY(), (int)oldRect.getWidth(), 1);
			    	g.drawLine((int)oldRect.getX(), (int)oldRect.getY(), (int)(oldRect.getWidth() + oldRect.getX() - 1), (int)oldRect.getY());
			    	
			    	g.setClip(0, 0, desktop.getWidth(), desktop.getHeight());
		    		// top right -> bottom right
		    		g.clipRect(((int) (oldRect.getWidth() + oldRect.getX() - 1)), (int)oldRect.getY(), 1, (int)oldRect.getHeight());
			    	g.drawLine((int)(oldRect.getWidth() + oldRect.getX() - 1), (int)oldRect.getY(), (int)(oldRect.getWidth() + oldRect.getX() - 1), (int)(oldRect.getHeight()+ oldRect.getY()-1));
		        	
			    	g.setClip(0, 0, desktop.getWidth(), desktop.getHeight());
		    		// bottom right -> bottom left
		    		g.clipRect((int)oldRect.getX(), (int)(oldRect.getHeight() + oldRect.getY()-1), (int)oldRect.getWidth(), 1);
			    	g.drawLine((int)(oldRect.getWidth() + oldRect.getX() - 1), (int)(oldRect.getHeight() + oldRect.getY()-1), (int)oldRect.getX(), (int)(oldRect.getHeight() + oldRect.getY()-1));
			    	
			    	g.setClip(0, 0, desktop.getWidth(), desktop.getHeight());
		    		// bottom left -> top
		    		g.clipRect((int)oldRect.getX(), (int)oldRect.getY(), 1, (int)oldRect.getHeight());
			    	g.drawLine((int)oldRect.getX(), (int)(oldRect.getHeight() + oldRect.getY()-1), (int)oldRect.getX(), (int)oldRect.getY());
				}
		    	
		    	g.setClip(0, 0, desktop.getWidth(), desktop.getHeight());
	    		// top left -> top right
	    		g.clipRect((int)newRect.getX(), (int)newRect.getY(), (int)newRect.getWidth(), 1);
		    	g.drawLine((int)newRect.getX(), (int)newRect.getY(), (int)(newRect.getWidth() + newRect.getX()), (int)(newRect.getY()));
		    	
		    	g.setClip(0, 0, desktop.getWidth(), desktop.getHeight());
	    		// top right -> bottom right
	    		g.clipRect(((int) (newRect.getWidth() + newRect.getX() - 1)), (int)newRect.getY(), 1, (int)newRect.getHeight());
		    	g.drawLine((int)(newRect.getWidth() + newRect.getX() - 1), (int)newRect.getY(), (int)(newRect.getWidth()  + newRect.getX() - 1), (int)(newRect.getHeight()+ newRect.getY()-1));
	        	
		    	g.setClip(0, 0, desktop.getWidth(), desktop.getHeight());
	    		// bottom right -> bottom left
	    		g.clipRect((int)newRect.getX(), (int)(newRect.getHeight() + newRect.getY() - 1), (int)newRect.getWidth(), 1);
		    	g.drawLine((int)(newRect.getWidth() + newRect.getX() - 1), (int)(newRect.getHeight() + newRect.getY() - 1), (int)newRect.getX(), (int)(newRect.getHeight() + newRect.getY()-1));
		    	
		    	g.setClip(0, 0, desktop.getWidth(), desktop.getHeight());
	    		// bottom left -> top
	    		g.clipRect((int)newRect.getX(), (int)newRect.getY(), 1, (int)newRect.getHeight());
		    	g.drawLine((int)newRect.getX(), (int)(newRect.getHeight() + newRect.getY()-1), (int)newRect.getX(), (int)(newRect.getY()));
		    	
		    	
		    	// The Graphics object came from getGraphics and is disposed here after each
		    	// redraw.
		    	g.dispose();
		    }
		}
		
		// Activates another frame when an internal frame was closed
		private class DesktopPaneInternalFrameListener extends InternalFrameAdapter
		{
			@Override
			public void internalFrameClosed(InternalFrameEvent event)
			{
				MainDesktopPane.this.activeFrame();
			}
		}
		
		/**
		 * Sets the bounds of the desktop icons of all iconified frames,
		 * for ex. after Event.iconified or when the bounds of the DesktopPane are changed.
		 */
		public void updateIconifiedFrameLocation()
		{
			SwingUtilities.invokeLater(new java.lang.Runnable(){
				public void run()
				{
					// The frames and the desktop manager are read from the window manager's pane
					// when the task runs, after pending events. The manager is cast to
					// MainDesktopManager.
					MainDesktopPane desktopPane = FrameworkUtilities.getWindowManager().getDesktopPane();
					final JInternalFrame allFrames[] = desktopPane.getAllFrames();
					for (JInternalFrame frame : allFrames) {
                        if (frame.isIcon()) {
                            Rectangle boundOfIcon = ((MainDesktopManager) desktopPane
                                    .getDesktopManager()).getBoundsForIconOf(frame);
                            JInternalFrame.JDesktopIcon dIcon = frame.getDesktopIcon();
                            dIcon.setBounds(boundOfIcon);
                        }
                    }
				}
			});
		}
		
		/**
		 * Overriding this method  for  disabling key bindings of internalframe
		 * if it is full screen mode
		 * @param ks
		 *            the key stroke
		 */		
		@Override
		protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed){

			int wId=-1;
			JInternalFrame internalFrame=this.getSelectedFrame();
			if(null!=internalFrame && internalFrame instanceof InternalFrame ){
				wId=((InternalFrame)internalFrame).getWindowId();
				// While the screen is in full screen mode, Ctrl+F10, Ctrl+F5 and Ctrl+F9 are
				// consumed without running their bindings, and only when an InternalFrame is
				// selected.
				if(e.getKeyCode()==KeyEvent.VK_F10 && e.isControlDown() && (pressed==true)){
					if(ScreenToolKit.getFullScreenFlg()){
						return true;
					}
				}else if(e.getKeyCode()==KeyEvent.VK_F5 && e.isControlDown() && (pressed==true)){
					if(ScreenToolKit.getFullScreenFlg()){
						return true;
					}
				}else if(e.getKeyCode()==KeyEvent.VK_F9 && e.isControlDown() && (pressed==true)){
					if(ScreenToolKit.getFullScreenFlg()){
						return true;
					}
				}
			}
			return super.processKeyBinding(ks, e, condition, pressed);
		}
		
		
}
