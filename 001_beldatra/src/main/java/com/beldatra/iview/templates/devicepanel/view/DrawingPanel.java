/*
 * Draws a tree of device-panel components into an off-screen ARGB image and copies that image to
 * the screen on every paint, while turning mouse and keyboard input into selection changes, click
 * callbacks and popup menus. Two fields carry the shared state: currentComponent is whatever the
 * last hit test, mouse move or navigation step produced, and selectedComponent is the component
 * drawn with its selected shape. Mouse handlers hit-test through container.matchCurrentComponent,
 * redraw the old selection plainly, highlight the new one and then notify the device panel's
 * clickable. Arrow keys, Enter and Ctrl-Enter are bound through the focused input map and action
 * map, either to fixed keys or to a configured key set, and they walk the component tree. endTask
 * detaches the listeners and drops the references, and reinit prepares the same panel for a new
 * root component.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.model.ComposeFrameModel;
import com.beldatra.iview.templates.devicepanel.model.ConfigureUtilities;
import com.beldatra.iview.templates.devicepanel.model.EmulationalListener;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuAuthorization;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuResponseObjectPair;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.ComposeEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DoubleCard;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyShelf;
import com.beldatra.iview.templates.devicepanel.model.component.FansEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.PowerShelf;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.templates.utils.timer.IviewTimerTask;
import com.beldatra.iview.templates.utils.timer.IviewUtilTimer;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <code>DrawingPanel</code> class is a subclass of JPanel.
 */
public class DrawingPanel extends JPanel implements  MouseListener, MouseMotionListener,  Scrollable 
{
	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = 
			IviewLoggerProxy.getLogger(DrawingPanel.class, "IVIEW");
	protected transient ResPropertiesBundle res = ResPropertiesBundle.getInstance();
	/** container is the root component drawn on this panel */
	protected transient DevicePanelComponent container = null;
	/**
	 * Supplies the model and configuration, the clickable callback, the popup authorization and
	 * the scroll panes; endTask sets it to null.
	 */
	protected DevicePanel devicePanel = null;
	/** when mouse press or mouse release, the component was get from this currentComponent */
	protected transient DevicePanelComponent currentComponent = null;
	/** when press 'down key' or 'up key',this component is last component which be operated */
	protected transient DevicePanelComponent selectedComponent = null;
	/**
	 * The popup last built for a component. repaintAgain and endTask hide it, and a plain left
	 * click in mouseClicked hides it while holding its monitor, which the deferred show in
	 * progressRightClick also takes.
	 */
	protected JPopupMenu currentPopupMenu = null;	
	protected transient EmulationalListener emulationalListener = null;
	//Generate the key response's correlation object
	protected ActionMap actionMap = null;
	/**
	 * Taken from the WHEN_FOCUSED map, so every key binding here fires only while this panel owns
	 * keyboard focus; mousePressed requests focus for that reason.
	 */
	protected InputMap inputMap = null;
	protected transient KeyConfigure keyConfigure = null;
	/**
	 * Flips on each Ctrl-F1 so the robot moves the pointer to x+2 and then x+3 alternately, so two
	 * presses in a row never target the same pixel.
	 */
	private boolean showTooltipStatus = false;
	/**
	 * Off-screen buffer that all drawing goes into through getDrawingGraphics and that
	 * paintComponent copies to the screen. It is sized once in the constructor; reinit keeps it.
	 */
	private transient BufferedImage drawingImage = null;
	/**
	 * When true, right clicks and the popup key build menus through getComposePopupMenu instead of
	 * the per-component configuration.
	 */
	private boolean isComposeFrame = false;
	/**
	 * Set by endTask and cleared by reinit; mouseClicked and the delayed right-click task check it
	 * before doing any work.
	 */
	private boolean isEndTaskCalled = false;
	/**
	 * Each action is created once and shared by the default bindings and the configured bindings
	 * built through valueToActionMap.
	 */
	private ExtentFirstToLastAction extentFirstToLastAction = new ExtentFirstToLastAction();
	private ReleasedAction releasedAction = new ReleasedAction();
	private ExtentLastToFirstAction extentLastToFirstAction = new ExtentLastToFirstAction();
    private DepthHightToLower depthHightToLower = new DepthHightToLower();
	private DepthLowerToHight depthLowerToHight = new DepthLowerToHight();
	private CallPopupMenu callPopupMenu = new CallPopupMenu();
	private ShowEmulationDialogAction backEmulationDlgAction = new ShowEmulationDialogAction(false);
	private ShowEmulationDialogAction frontEmulationDlgAction = new ShowEmulationDialogAction(true);
	/**
	 * Maps the string keys "0" to "7" to the shared actions, so a configured key index i (0 to 4)
	 * picks action i, "5" is the release action and "6" and "7" open the back and front emulation
	 * handling.
	 */
	private HashMap valueToActionMap = new HashMap(11);
	/**
	 * Set when a left click closes an open popup or when a right release reports a click count of
	 * 2, and cleared on each release before right-click handling. A popup whose display is still
	 * pending is dropped while it is true.
	 */
	private boolean isDoubleClick = false;
	/**
	 * The most recent release event. progressRightClick hit-tests at its position and shows a menu
	 * only if the event it was given is still this one, so a delayed task from an older release
	 * shows nothing.
	 */
	private MouseEvent lastReleaseMouseEvent = null;
	/**
	 * Background menu for right clicks that hit no component. It is used only when the device
	 * panel returns no popup menu of its own.
	 */
	private JPopupMenu devicePanelPopupMenu = null;
	/** The flag indicate whether there is a mouseDragged event triggered */
	private boolean isMouseDragged = false;
	/** Timer is used to make the click task delay */
	private transient IviewUtilTimer timer = null;
	/**
	 * Used as both the unit and the block increment, in pixels, for either orientation and
	 * direction.
	 */
	private final int SCROLBAR_INCREMENT = 25;
	/**
	 * Kept in a field so endTask can remove the same listener instance it added.
	 */
	private transient DrawingPanelFocusListener focusListener = null;

	/**
	 * Creates a DrawingPanel object for the given component.
	 * 
	 * @param container
	 *            the component to draw on the panel
	 * @param devicePanel
	 *            the device panel which owns this drawing panel
	 */
	DrawingPanel(DevicePanelComponent container, DevicePanel devicePanel)
	{
		// The panel size comes from the root component; for a Frame the extra area height is added
		// to the component height, so a 300x200 frame with an area height of 40 gives 300x240.
		int width;
		int height;
		this.container = container;
		this.devicePanel = devicePanel;
		width = container.getWidth();
		height = container.getHeight();
		// Only Frame roots carry an additional area below their own height, so only they grow the
		// drawing height.
		if ( container instanceof Frame )
		{
			height = container.getHeight() + ((Frame)container).getAreaHeight();
		}
		//When this DrawingPanel is on the top,if there is RightClick event, it will return to this DrawingPanel.
		GlobalRightClickHandler.getInstance().setMaskComponent(this);
                LOGGER.debug("creat a new DrawingPanel:w=[" + width + "] h="
                        + "[" + height + ']'); 
		
		// The buffer is 5 pixels wider and 10 pixels taller than the computed size, so a 200x100
		// root gets a 205x110 image.
		drawingImage = new BufferedImage(width + 5, height + 10,
				BufferedImage.TYPE_INT_ARGB);
		// set the actionMap and inputMap
		actionMap = getActionMap();
		inputMap = getInputMap(WHEN_FOCUSED);
		focusListener = new DrawingPanelFocusListener();
		
		addMouseListener(this);
		addMouseMotionListener(this);
		addFocusListener(focusListener);
		// Registers the panel with the shared tooltip manager, so the text that mouseMoved and
		// Ctrl-F1 set is shown; endTask unregisters it.
		ToolTipManager.sharedInstance().registerComponent(this);
		// Without a key configuration in the model, the fixed arrow and Enter bindings apply;
		// otherwise the configured strokes are bound.
		if ( devicePanel.getModel().getConfigureUtilities().getKeyConfigure() == null )
		{
			initKeyEvent();
		}
		else
		{
			keyConfigure = devicePanel.getModel().getConfigureUtilities().getKeyConfigure();
			initConfigureKeyEvent(keyConfigure);
		}
		// A background menu is prepared only when the configuration names one and a menu pair
		// exists under that name; otherwise devicePanelPopupMenu stays null.
		String popMenuName = devicePanel.getModel().getConfigureUtilities().getDevicePanelPopName();
		if ( popMenuName != null )
		{
			PopupMenuResponseObjectPair menuPair = devicePanel.getModel().getConfigureUtilities().getPopupMenuResponseObjectPair(popMenuName);
			if ( null != menuPair )
			{
				devicePanelPopupMenu = menuPair.getPopupMenu(devicePanel);
			}
		}
	}
	
	
	/**
	 * Reuses this panel for a new root component: selection, hit state and the last release event
	 * are cleared, and isEndTaskCalled is reset so mouse and timer handling run again. Listeners,
	 * key maps and the drawing image are left as they are.
	 */
	protected void reinit(DevicePanelComponent container, DevicePanel devicePanel)
	{
		this.container = null;
		this.container = container;
		selectedComponent = null;
		currentComponent = null;
		lastReleaseMouseEvent = null;
		if ( this.devicePanel != devicePanel )
		{
			this.devicePanel = null;
			this.devicePanel = devicePanel;
		}
		isEndTaskCalled = false;
	}
	
	/**
	 * Keys are strings because initConfigureKeyEvent looks actions up with String.valueOf of an
	 * int index.
	 */
	private void initActionMap()
	{
		valueToActionMap.put("0",extentFirstToLastAction);
		valueToActionMap.put("1",extentLastToFirstAction);
		valueToActionMap.put("2",depthHightToLower);
		valueToActionMap.put("3",depthLowerToHight);
		valueToActionMap.put("4",callPopupMenu);
		valueToActionMap.put("5",releasedAction);
		valueToActionMap.put("6", backEmulationDlgAction);
		valueToActionMap.put("7",frontEmulationDlgAction);
	}
	
	/**
	 * Initialized the KeyEvent ActionMap for the DrawingPanel 
	 */
	private void initConfigureKeyEvent(KeyConfigure keyConfigure)
	{
		// A null configuration falls back to the default keys, so the panel is never left without
		// bindings.
		if(keyConfigure == null)
		{
			initKeyEvent();
		}
		else
		{
			// initial the actionMap
			initActionMap();
			HashMap keyStrokeHashMap = keyConfigure.getKeyStrokeHashMap();
			HashMap keyNameHashMap = keyConfigure.getKeyName();
			int i = 0;
			// Pairs index i (0 to 4) with j = i + 5: stroke "i" is the press and stroke "j" its
			// release, and both binding names start with the name stored under "i". For i = 2 the
			// press stroke "2" triggers DepthHightToLower and the release stroke "7" triggers
			// ReleasedAction.
			for(int j = 5; i<5;i++,j++)
			{
				// generate KeyStroke 
				KeyStroke pressedKey = (KeyStroke)keyStrokeHashMap.get(String.valueOf(i));
				KeyStroke releasedKey = (KeyStroke)keyStrokeHashMap.get(String.valueOf(j));
				// set the key pressed, key released property String
				String releasedKeyName = keyNameHashMap.get(String.valueOf(i))+"keyReleased";
				String pressedKeyName = keyNameHashMap.get(String.valueOf(i))+"keyPressed";
				inputMap.put(pressedKey,pressedKeyName);
				inputMap.put(releasedKey,releasedKeyName);
				// Every configured release stroke maps to action "5", the shared release action,
				// whatever key it belongs to.
				actionMap.put(releasedKeyName,(AbstractAction)valueToActionMap.get(String.valueOf(5)));
				actionMap.put(pressedKeyName,(AbstractAction)valueToActionMap.get(String.valueOf(i)));
			}
			// Ctrl-Enter and Ctrl-Shift-Enter are not part of the configuration and are always
			// bound to the back and front emulation actions.
			KeyStroke ctrlEnter = KeyStroke.getKeyStroke(
					KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK);
			inputMap.put(ctrlEnter, "ctrlEnterPressed");
			actionMap.put("ctrlEnterPressed",(AbstractAction)valueToActionMap.get(String.valueOf(6)));
			KeyStroke ctrlShiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK
					| KeyEvent.SHIFT_MASK | KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
			inputMap.put(ctrlShiftEnter, "ctrlShiftEnterPressed");
			actionMap.put("ctrlShiftEnterPressed",(AbstractAction)valueToActionMap.get(String.valueOf(7)));
		}
	}
	
	/**
	 * Each call creates a new Graphics2D on the shared image, so drawing here never touches the
	 * screen until repaint; callers dispose it when they are done.
	 */
	public Graphics2D getDrawingGraphics()
	{
		return drawingImage.createGraphics();
	}
	
	
	/**
	 * Intialize the default set KeyEvent's ActionMap
	 */
	private void initKeyEvent()
	{
		//Configure the arrowkeys
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0,false),"rightPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0,true),"rightReleased");
		// The right and left release names get no action entry because their press actions already
		// call keyReleased themselves, while down, up and Enter bind their release to
		// ReleasedAction.
		actionMap.put("rightPressed",extentFirstToLastAction);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0,false),"lefttPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0,true),"leftReleased");
		actionMap.put("lefttPressed",extentLastToFirstAction);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0,false),"downPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0,true),"downReleased");
		actionMap.put("downPressed",depthHightToLower);
		actionMap.put("downReleased",releasedAction);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0,false),"upPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0,true),"upReleased");
		actionMap.put("upPressed",depthLowerToHight);
		actionMap.put("upReleased",releasedAction);
		//Configure the enter key
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),"enterPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,true),"enterReleased");
		actionMap.put("enterPressed",callPopupMenu);
		actionMap.put("enterReleased",releasedAction);
		//Configure the ctrl-enter key
		KeyStroke ctrlEnter = KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK);
		inputMap.put(ctrlEnter,"ctrlEnterPressed");
		actionMap.put("ctrlEnterPressed",backEmulationDlgAction);
		//Configure the ctrl-shift-enter key
		KeyStroke ctrlShiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK | 
				KeyEvent.SHIFT_MASK | KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
		inputMap.put(ctrlShiftEnter,"ctrlShiftEnterPressed");
		actionMap.put("ctrlShiftEnterPressed",frontEmulationDlgAction);
	}
	
	DevicePanelComponent getContainer()
	{
		return container;
	}
	
	DevicePanelComponent getSelectedComponent()
	{
		return selectedComponent;
	}
	
	void setSelectedComponent(DevicePanelComponent selectedComponent)
	{
		this.selectedComponent = selectedComponent;
	}
	
	/**
	 * Redraws the whole tree into the image and draws the selection highlight only while the
	 * selected component is on the current page; an open popup is hidden because its component may
	 * have been redrawn under it.
	 */
	void repaintAgain()
	{
		Graphics2D graphics2D = getDrawingGraphics();
		container.draw(graphics2D);
		if ( selectedComponent != null && selectedComponent.isInCurrentPage() )
		{
			selectedComponent.setIsSelected(true);
			selectedComponent.selectedShapedDraw(graphics2D);
		}
		if ( currentPopupMenu != null )
		{
			CommonUtil.hidePopupMenu(currentPopupMenu);
			currentPopupMenu = null;
		}
		graphics2D.dispose();
		repaint();
	}
	
	/**
	 * The flag is set before anything is released, so a right-click task already scheduled on the
	 * timer finds it set and skips progressRightClick.
	 */
	void endTask()
	{
		isEndTaskCalled = true;
		removeMouseListener(this);
		removeMouseMotionListener(this);
		GlobalRightClickHandler.getInstance().removeMaskComponent(this);
		removeFocusListener(focusListener);
		if ( actionMap != null )
		{
			actionMap.clear();
		}
		if ( inputMap != null )
		{
			inputMap.clear();
		}
		actionMap = null;
		inputMap = null;
		if ( valueToActionMap != null )
		{
			valueToActionMap.clear();
		}
		valueToActionMap = null;
		keyConfigure = null;
		devicePanel = null;
		container = null;
		currentComponent = null;
		selectedComponent = null;
		if ( currentPopupMenu != null )
		{
		    if ( currentPopupMenu.isVisible() == true )
		    {
			    CommonUtil.hidePopupMenu(currentPopupMenu);
		    }
		}
		currentPopupMenu = null;
		// After this call the handlers that test container find it null and return immediately.
		ToolTipManager.sharedInstance().unregisterComponent(this);
	}
	
	/**
	 * Redraws the DrawingPanel.
	 * 
	 * @param graphics the graphics content in which drawing should be made
	 */
        @Override
    public void update(Graphics graphics)
    {
        // Skips the default clear of update because the image painted next covers the area.
        paint(graphics);
    }
    
	/**
	 * Redraws the DrawingPanel from its drawing image.
	 * 
	 * @param graphics the graphics content in which drawing should be made
	 */
        @Override
    public void paintComponent(Graphics graphics)
    {
        // The superclass paints the background first, then the buffered tree is copied at the
        // origin without an image observer, since the image is fully in memory.
        super.paintComponent(graphics);
        graphics.drawImage( drawingImage, 0, 0, null);
    }
	
	/**
	 * Invoked when the mouse button has been clicked (pressed and released)
	 * on a component.
	 * 
	 * @param mouseEvent the MouseEvent
	 */
	public void mouseClicked(MouseEvent mouseEvent)
	{
		// Both checks are needed: reinit can give a container back while isEndTaskCalled is false,
		// and endTask sets the flag besides clearing the container.
		if ( null == container )
		{
			return;
		}
		if ( true == isEndTaskCalled )
		{
			return;
		}
		// The exact comparison with BUTTON1_MASK means a left click with Shift or Ctrl held is
		// ignored here. Closing an open popup also sets isDoubleClick so a popup display still
		// waiting in the event queue is dropped.
		if ( mouseEvent.getModifiers() == InputEvent.BUTTON1_MASK && currentPopupMenu != null )
		{
			synchronized (currentPopupMenu)
			{
				currentPopupMenu.setVisible(false);
				isDoubleClick = true;
			}
		}
		// Runs for every button, so a right click also updates currentComponent before the button
		// test below.
		currentComponent = container.matchCurrentComponent(mouseEvent.getX(), mouseEvent.getY());
		if ( mouseEvent.getModifiers() == InputEvent.BUTTON1_MASK && currentComponent != null )
		{
			if ( devicePanel.getClickable() == null )
			{
				return;
			}
			// Even click counts report a double click and odd counts a single click, so a triple
			// click (count 3) sends click and a quadruple click sends doubleClick. A ClickableEx
			// receives both the plain call and the call with the event.
			int mod = mouseEvent.getClickCount() % 2;
			if ( mod == 0 )
			{
				devicePanel.getClickable().doubleClick(currentComponent);
				if ( devicePanel.getClickable() instanceof ClickableEx )
				{
					((ClickableEx) devicePanel.getClickable()).doubleClick(currentComponent, mouseEvent);
				}
			
			}
			else if ( mod == 1 )
			{
				devicePanel.getClickable().click(currentComponent);
				if ( devicePanel.getClickable() instanceof ClickableEx )
				{
					((ClickableEx) devicePanel.getClickable()).click(currentComponent, mouseEvent);
				}
			}
		}
	}
	
	
	/**
	 * Invoked when the mouse enters a component.
	 * 
	 * @param mouseEvent the MouseEvent
	 */
	public void mouseEntered(MouseEvent mouseEvent)
	{
		// Do nothing
	}
	
	/**
	 * Invoked when the mouse exits a component.
	 * 
	 * @param mouseEvent the MouseEvent
	 * 
	 */
	public void mouseExited(MouseEvent mouseEvent)
	{
		// Do nothing
	}
	
	/**
	 * Invoked when a mouse button has been pressed on a component.
	 * 
	 * @param mouseEvent the MouseEvent
	 */
	public void mousePressed(MouseEvent mouseEvent)
	{
		// Pressing only changes the image; the screen is refreshed by repaint in mouseReleased or
		// by a later paint.
		if ( null == container )
		{
			return;
		}
		currentComponent = container.matchCurrentComponent(mouseEvent.getX(), mouseEvent.getY());
		if ( currentComponent == null )
		{
			return;
		}
		// A non-selectable hit returns before any graphics object is created, so the selection
		// stays as it was.
		if ( false == currentComponent.isSelectable() )
		{
			return;
		}
		// specialProcess runs first because it handles a press on the already selected fans or
		// power shelf, which the branch below skips since the selection does not change.
		Graphics2D graphics2D = getDrawingGraphics();
		// this method handles some special operation when the mousePressed was occurred
		// for FansEnvironmentItem & PowerShelf
		specialProcess(mouseEvent, graphics2D);
		// The previous selection is redrawn plainly before the new one is highlighted, so at most
		// one component is left with a selected shape in the image.
		if ( selectedComponent != currentComponent )
		{
			if ( selectedComponent != null )
			{
				selectedComponent.draw(graphics2D);
			}
			// Pressing inside the fans area selects the fans item itself; pressing elsewhere on it
			// selects the component stored in its parent tree node.
			if ( currentComponent instanceof FansEnvironmentItem )
			{
				FansEnvironmentItem fans = (FansEnvironmentItem)currentComponent;
				if ( fans.isInArea(mouseEvent.getX(), mouseEvent.getY()) )
				{
					progressSelectedComponent(graphics2D);
				}
				else
				{
					// make the fansenvironmentItem's parent be the current selected component
					DefaultMutableTreeNode parentTreeNode =
					((DefaultMutableTreeNode)fans.getRelatedTreeNode().getParent());
					currentComponent = (DevicePanelComponent)
					parentTreeNode.getUserObject();
					progressSelectedComponent(graphics2D);
				}
			}
			else if ( currentComponent instanceof PowerShelf )
			{
				// when select the  power area of the powershelf,cancel select the powerManage.
				// when not,set show the powershelf's name,and select the powerManage.
				PowerShelf powerShelf = (PowerShelf)currentComponent;

				// A press on the power part marks the power as selected and highlights the shelf;
				// any other spot clears the power flag and selects the shelf as a whole.
				if ( powerShelf.isInPower(mouseEvent.getX(), mouseEvent.getY()) )
				{
					powerShelf.setPowerSelected(true);
					powerShelf.selectedShapedDraw(graphics2D);
					selectedComponent = currentComponent;
					selectedComponent.setIsSelected(true);
				}
				else
				{
					powerShelf.setPowerSelected(false);
					progressSelectedComponent(graphics2D);
				}
			}
			else
			{
				progressSelectedComponent(graphics2D);
			}
			// The full tree is redrawn after the selection so the image reflects every component's
			// current selected flag.
			container.draw(graphics2D);
		}
		graphics2D.dispose();
		// Keyboard focus follows the click so the WHEN_FOCUSED key bindings act on the new
		// selection.
		requestFocus();
	}
	
	// this method handle some special operation when the MousePressed was occurred
	// for FansEnvironmentItem & PowerShelf
	private void specialProcess(MouseEvent mouseEvent, Graphics2D graphics2D)
	{
		// Handles a press on the fans or power shelf that is already selected: fans outside their
		// area hand the selection to the parent node's component, and a power shelf only switches
		// its power flag and redraws its selected shape.
		if ( currentComponent instanceof FansEnvironmentItem &&
		selectedComponent == currentComponent )
		{
			FansEnvironmentItem fans = (FansEnvironmentItem)currentComponent;
			if ( false == fans.isInArea(mouseEvent.getX(), mouseEvent.getY()) )
			{
				// make the fansenvironmentItem's parent be the current selected component
				DefaultMutableTreeNode parentTreeNode =
				((DefaultMutableTreeNode)fans.getRelatedTreeNode().getParent());
				currentComponent = (DevicePanelComponent)
				parentTreeNode.getUserObject();
				selectedComponent.draw(graphics2D);
				progressSelectedComponent(graphics2D);
			}
		}
		else if ( currentComponent instanceof PowerShelf &&
			selectedComponent == currentComponent )
		{
			// when select the  power area of the powershelf,cancel select the powerManage.
			// when not,set show the powershelf's name,and select the powerManage.
			PowerShelf powerShelf = (PowerShelf)currentComponent;
			// The same shelf stays selected in both cases; only the power flag and its highlight
			// change.
			if ( powerShelf.isInPower(mouseEvent.getX(), mouseEvent.getY()) )
			{
				powerShelf.setPowerSelected(true);
				powerShelf.selectedShapedDraw(graphics2D);
			}
			else
			{
				powerShelf.setPowerSelected(false);
				powerShelf.selectedShapedDraw(graphics2D);
			}
		}
	}
	
	/**
	 * Promotes currentComponent to the selection; callers have already checked that it is
	 * non-null.
	 */
	protected void progressSelectedComponent(Graphics2D graphics2D)
	{
		selectedComponent = currentComponent;
		selectedComponent.setIsSelected(true);
		selectedComponent.selectedShapedDraw(graphics2D);
	}
	
	/**
	 * Invoked when a mouse button has been released on a component.
	 * 
	 * @param event the MouseEvent
	 */
	public void mouseReleased(final MouseEvent event)
	{
		// Stored before the container check so progressRightClick can tell whether a newer release
		// has arrived even while the panel is empty.
		lastReleaseMouseEvent = event;
		if ( null == container )
		{
			return;
		}
		currentComponent = container.matchCurrentComponent(event.getX(), event.getY());
		if ( currentComponent == null )
		{
			// A single right click on empty background, from this panel itself, opens the
			// panel-level menu; every other miss is ignored.
			if ( event.getSource() == this )
			{
				if ( SwingUtilities.isRightMouseButton(event) )
				{
					if ( event.getClickCount() == 1 )
					{
						showDrawingPanelPopupMenu(event.getX(), event.getY());
					}
				}
			}
			return;
		}
		if ( false == currentComponent.isSelectable() )
		{
			return;
		}
		// The previous selection is redrawn plainly only when it differs from the hit component
		// and is on the current page.
		Graphics2D graphics2D = getDrawingGraphics();
	    //When component changed,redraw the selectedComponent 
		if ( selectedComponent != null && selectedComponent != currentComponent
			&& selectedComponent.isInCurrentPage())
		{
			selectedComponent.draw(graphics2D);
		}
		if ( currentComponent != null )
		{
			if ( currentComponent instanceof FansEnvironmentItem )
			{
				FansEnvironmentItem fans = (FansEnvironmentItem)currentComponent;
				//Judging the mouse location is in fans's area
				if ( fans.isInArea(event.getX(), event.getY()) )
				{
					progressSelectedComponent(graphics2D);
				}
				else
				{
					// make the fansenvironmentItem's parent be the current selected component
					DefaultMutableTreeNode parentTreeNode =
					((DefaultMutableTreeNode)fans.getRelatedTreeNode().getParent());
					currentComponent = (DevicePanelComponent)
					parentTreeNode.getUserObject();
					// If the fans' parent is already selected, it is redrawn plainly before being
					// highlighted again, so its highlight is not drawn twice over the old one.
					if ( selectedComponent == currentComponent )
					{
						selectedComponent.draw(graphics2D);
					}
					progressSelectedComponent(graphics2D);
				}
			}
			else if ( currentComponent instanceof PowerShelf )
			{
			// when select the  power area of the powershelf,cancel select the powerManage.
			// when not,set show the powershelf's name,and select the powerManage.
				PowerShelf powerShelf = (PowerShelf)currentComponent;
				if ( powerShelf.isInPower(event.getX(), event.getY()) )
				{
					powerShelf.setPowerSelected(true);
					powerShelf.selectedShapedDraw(graphics2D);
					selectedComponent = currentComponent;
					selectedComponent.setIsSelected(true);
				}
				else
				{
					powerShelf.setPowerSelected(false);
					progressSelectedComponent(graphics2D);
				}
			}
			else
			{
				progressSelectedComponent(graphics2D);
			}
		}
		graphics2D.dispose();
		repaint();
		// Cleared here so that only a double click reported by this release, or a later one, can
		// suppress the popup.
		isDoubleClick = false;
		// A right release shows the component menu either at once or after the clickable's
		// double-click time. Example: with a delay of 300, two quick right releases schedule two
		// tasks, the second release sets isDoubleClick, the first task then skips its menu and the
		// second sees a click count of 2, so no menu appears.
		if ( SwingUtilities.isRightMouseButton(event) )
		{
			int delayTime = 0;
			if ( devicePanel.getClickable() != null && devicePanel.getClickable() instanceof ClickableEx )
			{
				delayTime = ((ClickableEx)devicePanel.getClickable()).getDoubleClickTime();
			}
			if ( null == timer )
			{
				timer = new IviewUtilTimer();
			}
			// A delay of 0 or less, or a clickable that is not a ClickableEx, shows the menu
			// through progressRightClick at once.
			if ( delayTime > 0 )
			{
				IviewTimerTask task = new IviewTimerTask()
				{
					public void run()
					{
						if ( false == isEndTaskCalled )
							progressRightClick(event);
					}
				};
				timer.schedule(task, delayTime);
			}
			else
			{
				progressRightClick(event);
			}
		}
		// Right releases and releases that end a drag notify the clickable; left releases without
		// a drag are reported by mouseClicked instead, so they are not notified twice.
		if ( (SwingUtilities.isRightMouseButton(event) || isMouseDragged ) 
			&& devicePanel.getClickable() != null
			&& selectedComponent != null )
		{
			isMouseDragged = false;
			try
			{
				// Any exception from the clickable callbacks is wrapped and then logged here, so
				// it does not leave the mouse listener.
				try
				{
					if ( event.getClickCount() == 1 )
					{
						devicePanel.getClickable().click(selectedComponent);
						if ( devicePanel.getClickable() instanceof ClickableEx )
						{
							((ClickableEx) devicePanel.getClickable()).click(currentComponent, event);
						}
					}
					else if ( event.getClickCount() == 2 )
					{
					    //When double-click the Component, respond a double-click event
						isDoubleClick = true;
						// Setting isDoubleClick just before this call drops any popup still
						// waiting from the first click of the pair.
						devicePanel.getClickable().doubleClick(selectedComponent);
						if ( devicePanel.getClickable() instanceof ClickableEx )
						{
							((ClickableEx) devicePanel.getClickable()).doubleClick(currentComponent, event);
						}
					}
				}
				catch ( Exception ex )
				{
					throw new ImapClientException(ex);
				}
			}
			catch ( ImapClientException ex )
			{
                                LOGGER.error(ex.getMessage(), ex);   
			}
		}
	}
	
	/**
	 * Builds the menu for the component under the last release and shows it only if no double
	 * click intervened, the click count is 1 and the component allows a menu at the event
	 * position.
	 */
	protected void progressRightClick(MouseEvent mouseEvent)
	{
		if ( null == container )
		{
			return;
		}
		// Hit-tests at the stored last release, not at the given event, so a delayed task looks at
		// where the latest release happened.
		DevicePanelComponent clickComponent = container.matchCurrentComponent(
			lastReleaseMouseEvent.getX(), lastReleaseMouseEvent.getY());
		if ( ! isDoubleClick && SwingUtilities.isRightMouseButton(mouseEvent) &&
			mouseEvent.getClickCount() == 1 &&
			clickComponent.isPopupMenuAllowed(mouseEvent.getX(), mouseEvent.getY()))
		{
			if ( isComposeFrame )
			{
				currentPopupMenu = getComposePopupMenu(devicePanel, clickComponent);
			}
			else
			{
				currentPopupMenu = getNormalPopupMenu(devicePanel, clickComponent);
			}
			if ( currentPopupMenu != null )
			{
				// Only the event that is still the latest release may show the menu; an older
				// event builds the menu but leaves it hidden.
				if ( lastReleaseMouseEvent == mouseEvent )
				{
					// The show is deferred to the event thread and checks isDoubleClick again when
					// it runs, and it shows the menu only if this panel still has focus; otherwise
					// it just logs.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							synchronized (currentPopupMenu)
							{
								if ( ! isDoubleClick )
								{
									if ( hasFocus() )
									{
										currentPopupMenu.show(DrawingPanel.this, mouseEvent.getX(), 
												mouseEvent.getY());
									}
									else
									{
                                                                                LOGGER.debug(
                                                                                    "Drawing panel does not "
                                                                                           + "contain focus.");
									}
								}
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * A menu supplied by the device panel takes precedence over the one configured for the drawing
	 * panel background.
	 */
	protected void showDrawingPanelPopupMenu(int posX, int posY)
	{
		if ( devicePanel.getPopupMenu() != null )
		{
			devicePanel.getPopupMenu().show(this, posX, posY);
		}
		else if ( devicePanelPopupMenu != null )
		{
			devicePanelPopupMenu.show(this, posX, posY);
		}
	}
	
	/**
	 * Shows the configured menu of the selected component at the given point. An authorization
	 * object, when present, gets the configured menu and its listener and returns the menu to
	 * show; with no configured pair it may still return one built from nothing.
	 */
	protected void showPopupMenu(int posX, int posY)
	{
		PopupMenuResponseObjectPair pair = devicePanel.getModel().getConfigureUtilities().getPopupMenuResponseObjectPair(
			selectedComponent.getPopupMenuReferrenceName());
		if ( selectedComponent.getPopupMenuReferrenceName() == null )
		{
			return;
		}
		if (   pair != null )
		{
		    // The menu is built for currentComponent and authorized for selectedComponent;
		    // CallPopupMenu sets both to the same component before calling.
		    if (  devicePanel.getPopupMenuAuthorization() != null )
		    {
			 currentPopupMenu = devicePanel.getPopupMenuAuthorization().authorizePopupMenu(pair.getPopupMenu(currentComponent)
				,pair.getActionListener(),selectedComponent);
		    }
		    if (devicePanel.getPopupMenuAuthorization() == null )
		    {
			currentPopupMenu = pair.getPopupMenu(currentComponent);
		    }
		}
		else
		{
			if ( devicePanel.getPopupMenuAuthorization() != null )
			currentPopupMenu = devicePanel.getPopupMenuAuthorization().authorizePopupMenu(null,null,selectedComponent);
		}
		if ( currentPopupMenu != null )
		{
		currentPopupMenu.show(this, posX, posY);
		}
	}
	
	/**
	 * Same lookup as showPopupMenu for a given component, but it returns the menu instead of
	 * showing it, and leaves null when there is neither a pair nor an authorization object.
	 */
	private JPopupMenu getNormalPopupMenu(DevicePanel devicePanel, DevicePanelComponent currentComponet)
	{
		JPopupMenu popMenu = null;
		PopupMenuResponseObjectPair pair = devicePanel.getModel().
		   getConfigureUtilities().getPopupMenuResponseObjectPair(
			currentComponet.getPopupMenuReferrenceName());
		if ( pair != null )
		{
			if ( devicePanel.getPopupMenuAuthorization() != null )
			{
				popMenu = devicePanel.getPopupMenuAuthorization().authorizePopupMenu(
					pair.getPopupMenu(currentComponet),
					pair.getActionListener(),currentComponet);
			}
			else
			{
				popMenu = pair.getPopupMenu(currentComponet);
			}
		}
		else
		{
			if ( devicePanel.getPopupMenuAuthorization() != null )
			{
				popMenu = devicePanel.getPopupMenuAuthorization().authorizePopupMenu(
					null, null, currentComponet);
			}
		}
		return popMenu;
	}
	
	/**
	 * Fetches a popup from the configuration of one sub-frame and device panel index of a compose
	 * frame model; the authorization is looked up with the component's own devicePanelIndex field.
	 */
	private JPopupMenu getPopupMenuPair(DevicePanel devicePanel, DevicePanelComponent currentComponet,
			String popupMenuName,int devicePanelIndex, boolean flg)
	{
		JPopupMenu popMenu = null;
		PopupMenuResponseObjectPair pair = null;
		// The cast assumes the device panel's model is a ComposeFrameModel, which holds whenever
		// isComposeFrame routes calls here.
		ConfigureUtilities configUtilities = ((ComposeFrameModel)devicePanel.
				getModel()).getConfigureUtilities(currentComponet.subFrameNo,
						devicePanelIndex);
		if ( null != configUtilities )
		{
			pair = configUtilities.getPopupMenuResponseObjectPair(popupMenuName);
		}
		if ( pair != null )
		{
			JPopupMenu tempPopMenu = null;
			// When true the menu is taken from getClonePopupMenu for the given index; the merged
			// menus always pass true because adding a Swing item to a new menu removes it from the
			// menu it came from.
			if (flg)
			{
				tempPopMenu = pair.getClonePopupMenu(currentComponet, devicePanelIndex);
			}
			else
			{
				tempPopMenu = pair.getPopupMenu(currentComponet);
			}
			ComposeFrameModel model = (ComposeFrameModel) devicePanel.getModel();
			PopupMenuAuthorization popupMenuAuthorization = model.
				getPopupMenuAuthorization(currentComponet.subFrameNo,
						currentComponet.devicePanelIndex);
			if ( popupMenuAuthorization != null )
			{
				popMenu = popupMenuAuthorization.authorizePopupMenu(
						tempPopMenu, pair.getActionListener(),currentComponet);
			}
			else
			{
				popMenu =  tempPopMenu;
			}
		}
		return popMenu;
	}

	
	/**
	 * A reference name containing "+" builds one popup with one submenu per part; other names use
	 * the sub-frame's own menu. Example: name "cardA+cardB" gives tokens "cardA" and "cardB",
	 * filling submenus 0 and 1.
	 */
	private JPopupMenu getComposePopupMenu(DevicePanel devicePanel,
		DevicePanelComponent currentComponet)
	{
		JPopupMenu popMenu = null;
		String popupMenuName = currentComponet.getPopupMenuReferrenceName();
		// The plus test runs only on a non-null name, so components without a menu name fall to
		// the single-menu path.
		if (popupMenuName != null && popupMenuName.indexOf("+") != -1)
		{
			popMenu = new JPopupMenu();
			String firstMenuLabel = "menu1";
			String secondMenuLabel = "menu2";
			DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)
			currentComponet.getRelatedTreeNode().getParent();
			DevicePanelComponent parentComponent =
				(DevicePanelComponent)parentTreeNode.getUserObject();
			// Submenu labels default to "menu1" and "menu2" and are replaced by the parent shelf's
			// name split at its first "+", so a shelf named "Left+Right" gives "Left" and "Right".
			if ( parentComponent instanceof Shelf )
			{
				String shelfName = ((Shelf)parentComponent).getShelfName();
				if ( shelfName != null && shelfName.indexOf("+") != -1 )
				{
					firstMenuLabel = shelfName.substring(0, shelfName.indexOf("+"));
					secondMenuLabel = shelfName.substring(shelfName.indexOf("+") + 1);
				}
			}
			// Two submenus are prepared; the merged paths fill only indexes 0 and 1.
			JMenu[] menu = {new JMenu(firstMenuLabel), new JMenu(secondMenuLabel)};
			StringTokenizer st = new StringTokenizer(popupMenuName, "+");
			int menuIndex = 0;
			JPopupMenu tempPopup = null;
			// A double card with both halves present takes the first token for its first card at
			// index 0 and the second token for its second card at index 1.
			if (currentComponet instanceof DoubleCard
					&& ((DoubleCard) currentComponet).getInitFirstCard() !=
							null
					&& ((DoubleCard) currentComponet).getInitSecondCard() !=
							null)
			{
				JPopupMenu[] tempPopups = {getPopupMenuPair(devicePanel,
						((DoubleCard) currentComponet).getInitFirstCard(),
						st.nextToken(),0, true),
						getPopupMenuPair(devicePanel,
								((DoubleCard) currentComponet).getInitSecondCard(),
						st.nextToken(),1, true)};
				// A half whose menu lookup gives null adds no submenu, so the popup may hold one
				// submenu or none.
				for (int idx = 0; idx < tempPopups.length; idx++)
				{
					if ( tempPopups[idx] != null )
					{
						Component[] menuElement = tempPopups[idx].getComponents();
						for (int j = 0; j < menuElement.length; j++)
						{
							menu[idx].add(menuElement[j]);
						}
						popMenu.add(menu[idx]);
					}
				}
			
			}
			else if ( currentComponet instanceof ComposeEnvironmentItem &&
					((ComposeEnvironmentItem)currentComponet).
					getInitFirstEnvironmentItem() != null &&
					((ComposeEnvironmentItem)currentComponet).
					getInitSecondEnvironmentItem() != null )
			{
				JPopupMenu [] tempPopups = {getPopupMenuPair(devicePanel,
						((ComposeEnvironmentItem)currentComponet).
						getInitFirstEnvironmentItem(),
						st.nextToken(),0, true),
						getPopupMenuPair(devicePanel,
						((ComposeEnvironmentItem)currentComponet).
						getInitSecondEnvironmentItem(),	st.nextToken(),1, true)};
				for ( int index = 0; index < tempPopups.length; index++ )
				{
					if ( tempPopups[index] != null )
					{
						Component[] menuElement = tempPopups[index].getComponents();
						for ( int j=0; j< menuElement.length; j++)
						{
							menu[index].add(menuElement[j]);
						}
						popMenu.add(menu[index]);
					}
				}
			}
			else
			{
				// menuIndex counts tokens, so token k fills submenu k and is looked up with
				// devicePanelIndex k on the component itself.
				while (st.hasMoreTokens())
				{
					tempPopup = getPopupMenuPair(devicePanel,
							currentComponet,st.nextToken(), menuIndex, true);
					if ( tempPopup != null )
					{
						MenuElement[] menuElement = tempPopup.getSubElements();
						for (int j = 0; j < menuElement.length; j++)
						{
							menu[menuIndex].add(menuElement[j].getComponent());
						}
						popMenu.add(menu[menuIndex]);
					}
					menuIndex++;
				}
			}
		}
		else
		{
			// A name without "+" gets a menu only on a sub-frame numbered above 0 that is not an
			// empty shelf, and uses the component's own index and the original menu rather than a
			// clone.
			if (currentComponet.subFrameNo > 0 && !(currentComponet instanceof EmptyShelf))
			{
				 popMenu = getPopupMenuPair(devicePanel,currentComponet,
						popupMenuName, currentComponet.devicePanelIndex, false);

			}
		}
		// Shelves, empty shelves and frames get a final pass through the device panel's
		// authorization, which also receives a null menu when none was found.
		if ( (currentComponet instanceof Shelf || currentComponet
				instanceof EmptyShelf || currentComponet instanceof Frame) &&
				devicePanel.getPopupMenuAuthorization() != null )
		{
			popMenu = devicePanel.getPopupMenuAuthorization().authorizePopupMenu(
					popMenu, null,currentComponet);
		}
		return popMenu;
	}
	
	public void setIsComposeFrame(boolean flg)
	{
		isComposeFrame = flg;
	}
	
	public boolean getIsComposeFrame()
	{
		return isComposeFrame ;
	}
	
	/**
	 * Invoked when the mouse button has been moved on a component.
	 * 
	 * @param mouseEvent the MouseEvent
	 */
	public void mouseMoved(MouseEvent mouseEvent)
	{
		// The previous hit is kept so the tooltip is touched only when the pointer moves onto a
		// different component.
		DevicePanelComponent temp = currentComponent;
		if( container == null)
		{
		    return;
		}
		currentComponent = container.matchCurrentComponent(mouseEvent.getX(), mouseEvent.getY());
		if ( currentComponent == null )
		{
			/* clear former tip */
			resetTooltipManager();
			setToolTipText(null);
		}
		else
		{
			// Moves inside the same component keep the showing tooltip unchanged.
			if ( temp != currentComponent )
			{
				String toolTipText = currentComponent.getToolTipText();
				if ( toolTipText != null && ! "".equals(toolTipText))
				{
					String oldToolTip = this.getToolTipText();
					// When two neighbouring components have the same text, setting it again would
					// change nothing, so the manager is reset to hide the old tip and start its
					// timing over.
					if ( ResourceUtil.areEquals(toolTipText, oldToolTip))
					{
						resetTooltipManager();
					}
					setToolTipText(toolTipText);
				}
				else
				{
					/* clear former tip */
					resetTooltipManager();
					setToolTipText(null);
				}
			}
		}
	}
	
	/**
	 * Disabling and re-enabling the shared manager hides any tooltip on display and restarts its
	 * delays; the manager is shared, so this affects every registered component.
	 */
	private void resetTooltipManager()
	{
		ToolTipManager tipManager = ToolTipManager.sharedInstance();
		tipManager.setEnabled(false);
		tipManager.setEnabled(true);
	}
	
        /**
         * Every tooltip shown for this panel is a MultiRowToolTip bound to this panel.
         */
        @Override
	public JToolTip createToolTip()
	{
		JToolTip tip = new MultiRowToolTip();
		tip.setComponent(this);
		return tip;
	}
	
	/**
	 * Invoked when the mouse is dragged on a component.
	 * 
	 * @param mouseEvent the MouseEvent
	 */
        @Override
	public void mouseDragged(MouseEvent mouseEvent)
	{
		// Makes the next release report a click to the clickable even for the left button; that
		// release clears the flag only when it reaches the notification branch.
		isMouseDragged = true;
	}
	
        /**
         * Ctrl-F1 moves the real pointer onto the selected component so the tooltip manager reacts
         * as if the mouse had moved there, and sets that component's tooltip text the same way
         * mouseMoved does.
         */
        @Override
	protected void processKeyEvent(KeyEvent keyEvent)
	{
		if ( keyEvent.getKeyCode() == KeyEvent.VK_F1 && keyEvent.isControlDown()
			&& this.getSelectedComponent() != null )
		{
			// Ctrl-F1 uses the keyboard selection, so it acts only when something is selected.
			Rectangle compPoint = this.getSelectedComponent().bound;
			try
			{
				// Creating a Robot throws AWTException where the platform does not allow input
				// control; that case is logged and the key is passed on unconsumed.
				Robot robot = new Robot();
				Point currentLocation = new Point(compPoint.x, compPoint.y);
				SwingUtilities.convertPointToScreen(currentLocation, this);
				// The selected bound's top-left is converted to screen coordinates first; a bound
				// at (40,10) on a panel at screen (100,200) moves the pointer to (142,212) or
				// (143,212).
				if ( showTooltipStatus )
				{
					robot.mouseMove(currentLocation.x + 2, currentLocation.y + 2);
					showTooltipStatus = false;
				}
				else
				{
					robot.mouseMove(currentLocation.x + 3, currentLocation.y + 2);
					showTooltipStatus = true;
				}
				
				if( container == null)
                {
                    return;
                }
				currentComponent = container.matchCurrentComponent(compPoint.x, compPoint.y);
				if ( currentComponent == null )
				{
					resetTooltipManager();
					//clear former tip
					this.setToolTipText(null);
				}
				else
				{
					String toolTipText = currentComponent.getToolTipText();
					if (null == toolTipText || 0 == toolTipText.length() )
					{
						resetTooltipManager();
						//clear former tip
						this.setToolTipText(null);
					}
					else
					{
						String oldToolTip =  this.getToolTipText();
						if ( ResourceUtil.areEquals(toolTipText,oldToolTip) )
						{
						    resetTooltipManager();
						}
						this.setToolTipText(toolTipText);
					}
				}
				// Consuming the Ctrl-F1 event makes the Swing key bindings skip it when the
				// superclass processes it below.
				keyEvent.consume();
			}
			catch ( AWTException ex )
			{
				LOGGER.error("exception while dispatching tooltip issue" + ex);
			}
		}
		else if ( keyEvent.getKeyCode() == KeyEvent.VK_CONTEXT_MENU )
		{
			//when choose the component and press the popup menu key response the callPopupMenu action
			callPopupMenu.actionPerformed(null);
		}
		// Runs for every key, so the input and action map bindings still see each key not consumed
		// above, including the popup key.
		super.processKeyEvent(keyEvent);
	}
	
	/**
	 * Called after each keyboard navigation step, and also when a step finds nothing to move to;
	 * it does nothing here.
	 */
	protected void keepOneSelected()
    {
        // Hook for subclasses, called after the keyboard selection changed
	}
	
	/**
	* When pressed the right arrow key, change the state of the Component
	* in this DrawingPanel and response the RightKey action
	*/
	protected void extentFirstToLast()
	{
		// Right-arrow navigation: with no selection it starts on the first selectable child of a
		// Frame root or on a Shelf root itself; a selected shelf stays put while the emulation
		// flag is set; otherwise it moves to the next selectable component.
		if ( container == null )
		{
			return;
		}
		Graphics2D graphics2D = getDrawingGraphics();
		//When component is Frame
		if ( container instanceof Frame && selectedComponent == null )
		{
			currentComponent = container.getFirstSelectableChild();
		}
		//When the component is Shelf
		else if ( container instanceof Shelf && selectedComponent == null )
		{
			currentComponent = container;
		}
		else if ( selectedComponent instanceof Shelf && DevicePanelComponent.isOpenEmulational == true )
		{
			currentComponent = selectedComponent;
		}
		//When the component is not in the first layer of the page
		else
		{
			// This branch assumes a selection exists, which the previous branches guarantee for
			// Frame and Shelf roots.
			currentComponent = selectedComponent.getNextSelectableComponent();
			//responsed the right action to the shelf in the composeFrame
			if ( currentComponent instanceof Frame && currentComponent != selectedComponent )
			{
				// Moving onto a different Frame switches the tabbed pane to that frame's scroll
				// pane and highlights it there, then returns without changing this panel's
				// selectedComponent.
				JScrollPane pane = devicePanel.getScrollDrawingPanel(currentComponent);
				JTabbedPane parentPane = (JTabbedPane)pane.getParent();
				parentPane.setSelectedComponent(pane);
				currentComponent.draw(graphics2D);
				currentComponent.setIsSelected(true);
				currentComponent.selectedShapedDraw(graphics2D);
				graphics2D.dispose();
				keepOneSelected();
				return;
			}
			//If the component is TemperatureEnvironmentItem,not operate it 
			if ( currentComponent instanceof TemperatureEnvironmentItem )
			{
				// A temperature item is skipped once by taking the component after it.
				currentComponent = currentComponent.getNextSelectableComponent();
			}
			//Judging the auto expand shelf's state
			if ( currentComponent instanceof EmptyComponent )
			{
				// The component after the empty slot is remembered first, because a hidden empty
				// slot is replaced by it and a visible one may still give way to a two-slot card.
				DevicePanelComponent tempComponent = currentComponent.getNextSelectableComponent();
				//if the auto expand shelf is closed it return false.If not return true
				//If the autoexpandshelf is close,click it's parent or it's brother.
				if ( false == ((EmptyComponent)currentComponent).isVisibleAllowed() )
				{
					currentComponent = tempComponent;
				//if the nextSelectableComponent is EmptyComponent 
				//click it's parent or it's brother
					if ( (currentComponent instanceof EmptyComponent && 
						((EmptyComponent)currentComponent).isVisibleAllowed() == false)
						||currentComponent instanceof TemperatureEnvironmentItem )
					{
						DefaultMutableTreeNode selectedNode = currentComponent.getRelatedTreeNode();
						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
						// The walk over hidden empty slots and temperature items is bounded by the
						// parent's child count, so it stops even if the order keeps returning
						// unusable components. Example: with 3 children that are all hidden, the
						// count reaches 0 and the selection stays.
						int childCount = parentNode.getChildCount();
						// The loop ends at the first visible empty slot or at any component that
						// is neither an empty slot nor a temperature item.
						while ( childCount > 0 )
						{
							tempComponent = currentComponent.getNextSelectableComponent();
							if ( ( tempComponent instanceof EmptyComponent &&
								((EmptyComponent)tempComponent).isVisibleAllowed() )
								|| ! (tempComponent instanceof EmptyComponent)
								&& ! (tempComponent instanceof TemperatureEnvironmentItem) )
							{
								break;
							}
							childCount--;
							currentComponent =  tempComponent;
						}
						//When the child of the component is 0,break this operation.
						boolean checkCurrentComponent = setCurrentComponent(
								tempComponent, childCount);
						if (checkCurrentComponent)
						{
							return;
						}
					}
				}
				// If the component after an empty slot is a card occupying two slots, that card
				// becomes current, so the slot it covers is not selected on its own.
				addCurrentComponent(tempComponent);
			}	
			// The old selection is redrawn plainly before the new one is highlighted.
			selectedComponent.draw(graphics2D);
		}
		if ( null == currentComponent )
		{
			return;
		}
		if ( false == currentComponent.isSelectable() )
		{
			return;
		}
		// Reached only with a non-null, selectable target; either check failing leaves the old
		// selection in place.
		selectedComponent = currentComponent;
		selectedComponent.setIsSelected(true);
		selectedComponent.selectedShapedDraw(graphics2D);
		container.draw(graphics2D);
		graphics2D.dispose();
		keepOneSelected();
		// Scrolling uses the first scroll pane's visible rectangle; when it does not contain the
		// new bound, a viewport-sized rectangle ending at the component's start x is made visible
		// first, then the bound itself.
		DevicePanel instanceDevicePanel = devicePanel;
		JScrollPane[] selectedScrollPane = instanceDevicePanel.getScrollDrawingPanels();
		Rectangle visibleRectArea = selectedScrollPane[0].getVisibleRect();
		Rectangle compPoint = this.getSelectedComponent().bound;
		if ( false == visibleRectArea.contains(compPoint) )
		{
			scrollRectToVisible(new Rectangle(this.getSelectedComponent().getStartX()-
				(int)visibleRectArea.getWidth(),this.getSelectedComponent().getStartY(),
				(int)visibleRectArea.getWidth(),(int)visibleRectArea.getHeight()));
		}
		scrollRectToVisible(compPoint);
	}
	
    /**
     * Handle the ctrl-enter action
     * 
     * @param selectedComponent
     * @param isFrontEmulation
     */
    protected void handleCtrlEnterAction(DevicePanelComponent selectedComponent, 
    		                             boolean isFrontEmulation)
    {
        // Will be overridden by derived class.
    }

    /**
     * Shows a 2-pixel border in the look and feel's "CheckBox.focus" color while the panel has
     * focus and removes it on loss, marking which drawing panel takes the keys.
     */
    private class DrawingPanelFocusListener implements FocusListener
	{
	    public void focusLost(FocusEvent e)
	    {
	        DrawingPanel.this.setBorder(null);
	    }
	
	    public void focusGained(FocusEvent e)
	    {
	        Border border = BorderFactory.createLineBorder(UIManager
					.getColor("CheckBox.focus"), 2);
	        DrawingPanel.this.setBorder(border);
	    }
	}
	
    /**
     * Passes the current selection and a front flag to handleCtrlEnterAction: false for
     * Ctrl-Enter, true for Ctrl-Shift-Enter.
     */
    private class ShowEmulationDialogAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;
        private boolean isFront=false;

        ShowEmulationDialogAction(boolean isFront)
        {
            this.isFront=isFront;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // The selection may be null here; handleCtrlEnterAction receives it as it is.
            handleCtrlEnterAction(selectedComponent, isFront);
        }
    }
	
    /**
     * Right-arrow press: moves the selection and then reports it at once through keyReleased.
     */
    protected class ExtentFirstToLastAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent e)
		{
			extentFirstToLast();
			// Called on the press itself because the default bindings give the right-arrow release
			// no action.
			keyReleased();
		}
	}
	
    /**
     * Draw the DrawingPanel after the key event is released.
     * 
     */
	protected void keyReleased()
	{
		// Re-highlights the selection, repaints and reports a click for it; without a selection
		// nothing happens.
		if ( null == selectedComponent)
		{
			return;
		}
		Graphics2D graphics2D = getDrawingGraphics();
		selectedComponent.setIsSelected(true);
		selectedComponent.selectedShapedDraw(graphics2D);
		repaint();
		graphics2D.dispose();
		// The plain callback receives selectedComponent, while a ClickableEx also receives
		// currentComponent, whatever the last navigation or mouse move left there, with a null
		// event.
		if ( devicePanel.getClickable() != null )
		{
			devicePanel.getClickable().click(selectedComponent);
			if ( devicePanel.getClickable() instanceof ClickableEx )
			{
				((ClickableEx) devicePanel.getClickable()).click(currentComponent, null);
			}
		}
	}
	
	/**
	 * Action performed when a key is released.
	 * 
	 */
	protected class ReleasedAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent e)
		{
			// Bound to every release stroke that has an action, so each of those key releases
			// reports the current selection to the clickable.
			keyReleased();
		}
	}
	
	 /**
	  * Left-arrow navigation, mirroring extentFirstToLast with previous components instead of next
	  * ones; it does not apply the two-slot card rule after an empty slot.
	  */
	 protected void extentLastToFirst()
	 {
		if ( container == null )
		{
			return;
		}
		Graphics2D graphics2D = getDrawingGraphics();
		//When the component is Frame
		if ( container instanceof Frame && selectedComponent == null )
		{
			currentComponent = container.getFirstSelectableChild();
				
		}
		else if ( container instanceof Shelf && selectedComponent == null )
		{
			currentComponent = container;
		}
		else if ( selectedComponent instanceof Shelf && DevicePanelComponent.isOpenEmulational == true )
		{
			currentComponent = selectedComponent;
		}
		//When the component is not in the first layer of the page
		else
		{
			// This branch assumes a selection exists, which the previous branches guarantee for
			// Frame and Shelf roots.
			currentComponent = selectedComponent.getPreviousSelectableComponent();
			//responsed the left action to the shelf in the composeFrame
			if ( currentComponent instanceof Frame && currentComponent != selectedComponent )
			{
				// Moving onto a different Frame switches the tab to its scroll pane and highlights
				// it there, then returns without changing this panel's selection.
				JScrollPane pane = devicePanel.getScrollDrawingPanel(currentComponent);
				JTabbedPane parentPane = (JTabbedPane)pane.getParent();
				parentPane.setSelectedComponent(pane);
				currentComponent.draw(graphics2D);
				currentComponent.setIsSelected(true);
				currentComponent.selectedShapedDraw(graphics2D);
				graphics2D.dispose();
				keepOneSelected();
				return;
			}
			//If the component is TemperatureEnvironmentItem,not operate it 
			if ( currentComponent instanceof TemperatureEnvironmentItem )
			{
				currentComponent = currentComponent.getPreviousSelectableComponent();
			}
			//Judging the auto expand shelf
			if ( currentComponent instanceof EmptyComponent )
			{
				// The component before the empty slot is kept so a hidden empty slot can be
				// replaced by it.
				DevicePanelComponent temp = currentComponent.getPreviousSelectableComponent();
				//If the auto expand shelf is closed it return false.If not return true
				//If the autoexpandshelf is close
				//click it's parent or it's brother.
				if ( false == ((EmptyComponent)currentComponent).isVisibleAllowed() )
				{
					currentComponent = temp;
					//if the previousSelectableComponent is EmptyComponent
					//click it's parent or it's brother
					if (  (currentComponent instanceof EmptyComponent && 
						((EmptyComponent)currentComponent).isVisibleAllowed() == false)
						|| currentComponent instanceof TemperatureEnvironmentItem )
					{
						DefaultMutableTreeNode selectedNode = currentComponent.getRelatedTreeNode();
						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
						// Bounded by the parent's child count, so a run of hidden siblings ends
						// the walk and leaves the selection unchanged once the count reaches 0.
						int childCount = parentNode.getChildCount();
						while ( childCount > 0 )
						{
							temp = currentComponent.getPreviousSelectableComponent();
							if ( ( temp instanceof EmptyComponent &&
								((EmptyComponent)temp).isVisibleAllowed() )
								|| ! (temp instanceof EmptyComponent)
								&& ! (temp instanceof TemperatureEnvironmentItem))
							{
								break;
							}
							childCount--;
							currentComponent =  temp;
						}
						//When the childCount of the component is 0.
						boolean checkCurrentComponent = setCurrentComponent(
								temp, childCount);
						if (checkCurrentComponent)
						{
							return;
						}
					}
				}
			}
			// The old selection is redrawn plainly before the new one is highlighted.
			selectedComponent.draw(graphics2D);
		}
		if ( null == currentComponent )
		{
			return;
		}
		if ( false == currentComponent.isSelectable() )
		{
			return;
		}
		selectedComponent = currentComponent;
		selectedComponent.setIsSelected(true);
		selectedComponent.selectedShapedDraw(graphics2D);
		container.draw(graphics2D);
		graphics2D.dispose();
		keepOneSelected();
		DevicePanel obj = devicePanel;
		JScrollPane[] selectedScrollPane = obj.getScrollDrawingPanels();
		Rectangle visibleRectArea = selectedScrollPane[0].getVisibleRect();
		Rectangle compPoint = this.getSelectedComponent().bound;
		// When off screen, a zero-height rectangle starting one panel width to the left of the
		// component is made visible first, then the component's bound.
		if ( false == visibleRectArea.contains(compPoint) )
		{
			scrollRectToVisible(new Rectangle(this.getSelectedComponent().getStartX()-
				this.getWidth(),0,(int)visibleRectArea.getWidth(),0));
		}
		scrollRectToVisible(compPoint);
	}

	/**
	 * Left-arrow press: moves the selection and reports it at once through keyReleased.
	 */
	protected class ExtentLastToFirstAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent e)
		{
			extentLastToFirst();
			keyReleased();
		}
	}
	
    /**
     * Down-arrow navigation: with no selection the root is selected if it is selectable; otherwise
     * the selection moves to its first selectable child, or stays if there is none.
     */
    protected void DepthHightToLower()
    {
        if( container == null)
        {
            return;
        }
		Graphics2D graphics2D = getDrawingGraphics();
		// This branch highlights the root but does not report a click; the release binding does
		// that through ReleasedAction.
		if ( selectedComponent == null )
		{
			currentComponent = container;
			if ( false == currentComponent.isSelectable() )
			{
				return;
			}
		}
		else
		{
			// A null first child or a temperature item is handled by checkCurrentComponent before
			// the empty-slot rules apply.
			currentComponent = selectedComponent.getFirstSelectableChild();
			// This method will return false, while both currentComponent and 
			// selectedComponent are not null.
			boolean checkCurrentComponent = checkCurrentComponent();
			if (checkCurrentComponent)
			{
				return;
			}
			// A hidden empty child is replaced by its next sibling; a run of hidden ones is
			// walked, bounded by the selected node's child count.
			if ( currentComponent instanceof EmptyComponent )
			{
				DevicePanelComponent temp =currentComponent.getNextSelectableComponent();
				if ( false == ((EmptyComponent)currentComponent).isVisibleAllowed() )
				{
					currentComponent = temp;
					if ( currentComponent instanceof EmptyComponent
						&&  ! ((EmptyComponent)currentComponent).isVisibleAllowed() )
					{
						// The bound is the child count of the selected node, the parent of the
						// children being walked.
						DefaultMutableTreeNode selectedNode = selectedComponent.getRelatedTreeNode();
						int childCount = selectedNode.getChildCount();
						while ( childCount > 0 )
						{
							temp =currentComponent.getNextSelectableComponent();
							if ( ( temp instanceof EmptyComponent &&
								((EmptyComponent)temp).isVisibleAllowed() )
								|| ! (temp instanceof EmptyComponent)
								&& ! (temp instanceof TemperatureEnvironmentItem) )
							{
								break;
							}
							childCount--;
							currentComponent =  temp;
						}
						//when component's child is 0
						boolean setCurrentComponent = setCurrentComponent(temp, childCount);
						if (setCurrentComponent)
						{
							return;
						}
					}	
				}
				// A two-slot card following the empty child becomes current in its place.
				addCurrentComponent(temp);
			}
			selectedComponent.draw(graphics2D);
		}
		// currentComponent is non-null here: every null case has returned through one of the
		// checks above.
		selectedComponent = currentComponent;
		selectedComponent.setIsSelected(true);
		selectedComponent.selectedShapedDraw(graphics2D);
		container.draw(graphics2D);
		graphics2D.dispose();
		keepOneSelected();
	}
	
	/**
	 * Ends a bounded walk: a count of 0 means no usable sibling was found, so current falls back
	 * to the selection and the caller returns without redrawing; otherwise the last tested
	 * component becomes current.
	 */
	private boolean setCurrentComponent(DevicePanelComponent temp, int childCount)
	{
		if ( childCount == 0 )
		{
			currentComponent = selectedComponent;
			keepOneSelected();
			return true;
		}	
		else
		{
			currentComponent = temp;
			return false;
		}
	}
	
	/**
	 * Returns true when the selection has no selectable child, keeping it selected; a temperature
	 * child is skipped to the component after it.
	 */
	private boolean checkCurrentComponent()
	{
		if ( null == currentComponent )
		{
			currentComponent = selectedComponent;
			keepOneSelected();
			return true;
		}
		// Only one temperature item is skipped; the component after it is used as found.
		if ( currentComponent instanceof TemperatureEnvironmentItem )
		{
			currentComponent = currentComponent.getNextSelectableComponent();
		}
		return false;
	}
	
	/**
	 * Down-arrow press; its release is bound separately to ReleasedAction.
	 */
	protected class DepthHightToLower extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent e)
		{
			DepthHightToLower();	
		}
	}
	
	//When press the enter key or the context menu key response this action
	protected class CallPopupMenu extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent event)
		{
			// Without a selection neither the Enter key nor the popup key shows anything.
			if ( selectedComponent == null )
			{
				return;
			}
			//When the component is not be chosen,import a selected component
			currentComponent = selectedComponent;
			// The menu is anchored inside the selection: shelves, frames and empty shelves at 5
			// pixels from the left edge, other components a quarter of the width in; both a
			// quarter of the height down. A card bound (100,40,80,60) gives (120,55), a shelf with
			// the same bound (105,55).
			int posX = 0;
		    int posY = 0;
			if ( selectedComponent instanceof Shelf 
				|| selectedComponent instanceof Frame || selectedComponent instanceof EmptyShelf)
			{
				posX = selectedComponent.bound.x + 5;
				posY = selectedComponent.bound.y + selectedComponent.bound.height/4;
			}
			else
			{
				posX = selectedComponent.bound.x + selectedComponent.bound.width/4;
				posY = selectedComponent.bound.y + selectedComponent.bound.height/4;
			}
			// The menu is shown only while the device panel reports its parent as activated.
			if (devicePanel.isParentActivated() )
			{
				if ( ! isComposeFrame )
				{
				showPopupMenu(posX, posY);
				}
				else
				{
					// In a compose frame the menu belongs to the component found at the anchor
					// point, which is not necessarily the selected component itself.
					DevicePanelComponent clickComponent = container.matchCurrentComponent(
							posX, posY);			
					currentPopupMenu = getComposePopupMenu(devicePanel, clickComponent);
					if ( currentPopupMenu != null )
					{
						currentPopupMenu.show(DrawingPanel.this, posX, posY);
					}
				}
			}
		}
	}
	
    /**
     * Up-arrow navigation: with the root selected nothing moves; otherwise the selection goes to
     * its selectable parent, passing a temperature item and hidden empty slots on the way up.
     */
    protected void depthLowerToHight()
    {
        if( container == null)
        {
            return;
        }
    	Graphics2D g2D = getDrawingGraphics();
    	if ( null == selectedComponent )
    	{
    		currentComponent = container;
    		if ( false == currentComponent.isSelectable() )
    		{
    			return;
    		}
    	}
    	else
    	{
    		// The root has no parent to move to, so the hook is called and the selection stays.
    		if ( selectedComponent == container)
    		{
    			keepOneSelected();
    			return;
    		}
    		// A temperature parent is replaced by its own selectable parent before the empty-slot
    		// rules apply.
    		currentComponent = selectedComponent.getSelectableParentComponent();
    		//set current component
    		setCurrentComponentSelectableComponent();
    		if ( currentComponent instanceof EmptyComponent )
    		{
    			DevicePanelComponent tmp = currentComponent.getSelectableParentComponent();
    			if ( false == ((EmptyComponent)currentComponent).isVisibleAllowed() )
    			{
    				currentComponent = tmp;
    				// The upward walk passes hidden empty slots and temperature items and stops at
    				// the first other component, at a visible empty slot or at null past the top.
    				if (currentComponent instanceof EmptyComponent && 
    					!((EmptyComponent)currentComponent).isVisibleAllowed())
    				{
    					// walk up past hidden empty components and temperature items
    					while (tmp != null && ! (tmp instanceof EmptyComponent 
   							&& ((EmptyComponent)tmp).isVisibleAllowed())
   							&& (tmp instanceof EmptyComponent||tmp instanceof TemperatureEnvironmentItem))
    					{
    						tmp = tmp.getSelectableParentComponent();
    					}
    				//add current component
    					boolean isSetTempCurrentComponent = isSetTempCurrentComponent(tmp);
	    				if (isSetTempCurrentComponent)
	    				{
	    					return;
	    				}
    				}
    			}
    			// A two-slot card found above the empty slot becomes current instead.
    			addCurrentComponent(tmp);
    		}
    		selectedComponent.draw(g2D);
    	}
    	// With no prior selection the root is only drawn; the selection itself is left unchanged.
    	setSelectedComponent(g2D);
    	container.draw(g2D);
    	g2D.dispose();
    	keepOneSelected();
    }
	
 
	/**
	 * Promotes currentComponent to the selection only when something is already selected;
	 * otherwise nothing changes here.
	 */
	private void setSelectedComponent(Graphics2D g2d) {
		//set selected component
		if ( null != selectedComponent)
		{
			selectedComponent = currentComponent;
			selectedComponent.setIsSelected(true);
			selectedComponent.selectedShapedDraw(g2d);
		}
	}


	/**
	 * Skips one temperature item by taking its selectable parent.
	 */
	private void setCurrentComponentSelectableComponent() {
		if ( currentComponent instanceof TemperatureEnvironmentItem )
		{
			currentComponent = currentComponent.getSelectableParentComponent();
		}
	}


	/**
	 * Makes a card occupying two slots current; any other component, including null, leaves
	 * currentComponent unchanged.
	 */
	private void addCurrentComponent(DevicePanelComponent temp) 
	{
		if ( temp instanceof Card )
		{
			if ( ((Card)temp).getOccupiedTwoSlots() )
			{
				currentComponent = temp;
			}
		}
	}


	/**
	 * A null result means the upward walk passed the top, so the current selection is kept and the
	 * caller returns; otherwise the found component becomes current.
	 */
	private boolean isSetTempCurrentComponent(DevicePanelComponent temp) {
		if (temp == null)
		{
			currentComponent = selectedComponent;
			keepOneSelected();
			return true;
		}
		currentComponent = temp;
		return false;
	}
	
	/**
	 * Up-arrow press; its release is bound separately to ReleasedAction.
	 */
	protected class DepthLowerToHight extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent e)
		{
			depthLowerToHight();
		}
	}
 
	  /**
	   * Set popup menu which would be invoked in DevicePanel level.
	   * 
	   * @param popupMenu  JPopupMenu object that would be displayed 
	   *              when the whole DevicePanel was right clicked.
	   */
	  public void setDevicePanelPopupMenu(JPopupMenu popupMenu)
	  {
		  // Replaces the configured background menu; a menu returned by the device panel still
		  // takes precedence in showDrawingPanelPopupMenu.
		  this.devicePanelPopupMenu = popupMenu;
	  }
	
	  /**
	   * @return Dimension get preferredSize.
	   */
        @Override
	public Dimension getPreferredScrollableViewportSize()
	{
		// The viewport asks for the panel's full preferred size.
		return this.getPreferredSize();
	}

	/**
	 * @return int block increment.
	 */
        @Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// Page scrolling moves by the same 25 pixels as a single step.
		return SCROLBAR_INCREMENT;
	}
	
	/**
	 * @return boolean  if track height.
	 */
        @Override
	public boolean getScrollableTracksViewportHeight()
	{
		// False keeps the panel at its own height, so a shorter viewport shows a vertical
		// scrollbar.
		return false;
	}

	/**
	 * @return boolean  if track width.
	 */
        @Override
	public boolean getScrollableTracksViewportWidth()
	{
		// False keeps the panel at its own width, so a narrower viewport shows a horizontal
		// scrollbar.
		return false;
	}
	
	/**
	 * @return int incremental unit.
	 */
        @Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// Each arrow click on a scrollbar moves 25 pixels in either direction.
		return SCROLBAR_INCREMENT;
	}

}
