package com.beldatra.iview.util.exutils;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * Close mark drawn by the parent component, which also owns the mouse handling. The icon stores
 * where it was last painted and uses that to hit-test mouse events on the parent.
 */
public class CloseIcon extends JComponent implements Icon{
    static ResourceBundle res = ResourceMngHelper.getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
	private static final long serialVersionUID = 1L;
	// Iview logger
	private static final IviewLoggerProxy LOGGER =
		 IviewLoggerProxy.getLogger(CloseIcon.class, "IVIEW");
	private static final String ICON_STATUS_HOVER = "hover"; //$NON-NLS-1$
	private static final String ICON_STATUS_PRESSED = "pressed"; //$NON-NLS-1$
	private static final String ICON_STATUS_NORMAL = "normal"; //$NON-NLS-1$
	// Close icon dimension.
	private static final int ICON_HEIGHT = 8;
	private static final int ICON_WIDTH = 8;

	//Default tooltip of CloseIcon
	private static final String DEFAULTTOOLTIP = (res == null ? "Close" : res.getString("CloseIcon_ToolTip"));

	// mouse status
	private final Color COLOR_MOUSE_HOVER = UIManager.getColor("TabCloseIcon.mouse.hover");
	private final Color COLOR_MOUSE_PRESSED = UIManager.getColor("TabCloseIcon.mouse.pressed");
	private final Color COLOR_MOUSE_NORMAL = UIManager.getColor("TabCloseIcon.mouse.normal");

	// paint icon mouse status
	private String iconStatus;

	// the the start point of close icon.
	private int bound_x = 0;
	private int bound_y = 0;
	// the parent of close icon
	private JComponent parent = null;
	private boolean enabled = true;
	private MouseListener mouseListener = null;
	private transient MouseMotionListener mouseMotionListener = null;
	private EventListenerList listeners = new EventListenerList();

	// The tooltip of close icon's parent.
	private String parentToolTip = null;
	private transient PropertyChangeListener tooltipListener = null;
	private boolean pressed = false;


	/**
	 * Listeners go straight onto the parent, so the parent must not be null. Each listener is
	 * created once and reused, which lets setEnabled remove and re-add the same instances.
	 */
	public CloseIcon(JComponent parent) {
		this.parent = parent;

		iconStatus = ICON_STATUS_NORMAL;

		parentToolTip = parent.getToolTipText();
		setName("CloseIcon");
		// With no parent tooltip, the close tooltip is set on the parent. The tooltip listener is
		// not yet registered, so parentToolTip stays null.
		if(parentToolTip == null){
			setParentToolTip(DEFAULTTOOLTIP);
		}

		// register event listeners
		parent.addMouseListener(this.getMouseListener());
		parent.addMouseMotionListener(this.getMouseMotionListener());
		// add the tooltip listener
		parent.addPropertyChangeListener(getTooltipListener());
	}


	/**
	 * When enables changes, do the corresponding liseners of parent.
	 * @param enabled boolean.
	 */

	public void setEnabled(boolean enabled){
		// Returning when the state is unchanged keeps the listeners from being added twice or
		// removed twice.
		if(this.enabled == enabled){
			return;
		}
		this.enabled = enabled;

		// when closeIcon disable, also disable its listeners.
		if(!enabled){
			// While disabled, the icon gets no mouse or tooltip events. The paint code still draws
			// it, in a brighter normal color.
			parent.removeMouseListener(mouseListener);
			parent.removeMouseMotionListener(mouseMotionListener);
			parent.removePropertyChangeListener(tooltipListener);
		}else{

			// when CloseIcon is enable, also enable the register listeners.
			parent.addMouseListener(mouseListener);
			parent.addMouseMotionListener(mouseMotionListener);
			parent.addPropertyChangeListener(tooltipListener);
		}
	}

	/**
	 * @return Returns the mouseMotionListener.
	 */
	private MouseMotionListener getMouseMotionListener(){
		if(mouseMotionListener == null){
			mouseMotionListener = new MouseMotionAdapter(){
				public void mouseMoved(MouseEvent mouseEvent){
					// Hovering over the icon area swaps the parent's tooltip for the close
					// tooltip. Moving away puts back the remembered parent tooltip.
					if(isCloseIcon(mouseEvent)){
						setIconStatus(ICON_STATUS_HOVER);
						setToolTip(getIconToolTip());
					} else {
						setIconStatus(ICON_STATUS_NORMAL);
						setToolTip(getParentToolTip());
					}
				}
			}; //end mouseMotionListener = new MouseMotionAdapter()
		}//end mouseMotionListener == null
	    return mouseMotionListener;
	}

	/**
     * Get close icon tools tip
     * @return String - tip
     */
	protected String getIconToolTip() {
		return DEFAULTTOOLTIP;
	}

	/**
	 * @return Returns the mouseListener.
	 */
	private MouseListener getMouseListener() {
		if(mouseListener == null){
			mouseListener = new MouseAdapter(){
				public void mouseEntered(MouseEvent mouseEvent){
					if(isCloseIcon(mouseEvent)){
						if(pressed){
							setIconStatus(ICON_STATUS_PRESSED);
						} else if(mouseEvent.getModifiers() == 0) {
							setIconStatus(ICON_STATUS_HOVER);
						}

					}
				}
				// Any exit from the parent resets the look, including while pressed. Re-entering
				// with pressed still set shows the pressed look again.
				public void mouseExited(MouseEvent mouseEvent){
					// If mouse exit the close Icon then set icon status to normal.
					setIconStatus(ICON_STATUS_NORMAL);
				}
				public void mousePressed(MouseEvent mouseEvent){
					if(isCloseIcon(mouseEvent) && SwingUtilities.isLeftMouseButton(mouseEvent) ){
						// If mouse pressed the close Icon then set icon status to pressed.
						pressed = true;
						setIconStatus(ICON_STATUS_PRESSED);
					}
				}
				public void mouseReleased(MouseEvent mouseEvent){
					// A close needs a left press and a left release, both inside the icon area.
					// pressed is always cleared on left release, so a release outside cancels the
					// close.
					if(SwingUtilities.isLeftMouseButton(mouseEvent)){
						// process the closing event.
						if(pressed){
							if(isCloseIcon(mouseEvent)){
								setIconStatus(ICON_STATUS_NORMAL);
								processCloseEvent();
							}
						}
						pressed = false;
					}
				}
			};
		}
	    return mouseListener;
	}
	/**
	 * Sets the pressed status of the icon.
	 * 
	 */
	public void setMousePressed(boolean pressIcon){
		this.pressed = pressIcon;
	}
	/**
	 *  Get tooltip listener to listen the change of parent tooltip.
	 * @return PropertyChangeListener - tooltip listener
	 */
	private PropertyChangeListener getTooltipListener() {
		if(this.tooltipListener == null){

			this.tooltipListener = new PropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent evt) {

					if( evt.getPropertyName().equals("ToolTipText")){ //$NON-NLS-1$
						// The default close tooltip is ignored so the icon's own tooltip swaps are
						// not taken as the parent's tooltip.
						if(!DEFAULTTOOLTIP.equals(evt.getNewValue())){
							parentToolTip = (String) evt.getNewValue();
						}
					}
				}
			};
		}
		return this.tooltipListener;
	}
	/**
	 * @return Returns the parentToolTip.
	 */
	protected String getParentToolTip() {
		return parentToolTip;
	}
	/**
	 * @param tip The tooltip to set on the parent.
	 */
	protected void setParentToolTip(String tip) {
		String oldTip = parent.getToolTipText();
		if(tip == null){
			if(oldTip == null){
				return;
			}
		}else{
			// Skips an unchanged tooltip to avoid needless property-change events.
			if(ResourceUtil.areEquals(tip, oldTip)){
				return;
			}
		}
		parent.setToolTipText(tip);
	}

	private synchronized void setToolTip(final String tip){
		// Tooltip changes touch the parent, so they are done on the event dispatch thread.
		if(SwingUtilities.isEventDispatchThread()){
			setParentToolTip(tip);
		} else {
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					setParentToolTip(tip);
				}
			});
		}
	}
	/**
	 * Set close icon status.
	 * ICON_STATUS_HOVER,ICON_STATUS_PRESSED, ICON_STATUS_NORMAL
	 * @param iconStatus
	 */
	private synchronized void setIconStatus(String iconStatus){
		//not necessary to paint the same color as before.
		if(this.iconStatus == null || !this.iconStatus.equals(iconStatus)){
			this.iconStatus = iconStatus;
			parent.repaint();
		}
	}
	/**
	 * Add iconCloseListener close event listener.
	 * @param listener IconCloseListener
	 */
	public void addIconCloseListener(IconCloseListener listener){
		listeners.add(IconCloseListener.class, listener);
	}
	/**
	 *  Remove iconCloseListener close event listener.
	 * @param listener IconCloseListener
	 */
	public void removeIconCloseListener(IconCloseListener listener){
		listeners.remove(IconCloseListener.class, listener);
	}
	/**
	 * Process the Close Event when mouse enter the close icon.
	 * and mouse released after that.
	 */
	private void processCloseEvent() {
        // A listener that throws is logged and the rest are still called.
        EventListener[] list = listeners.getListeners(IconCloseListener.class);
        IconCloseListener temp = null;
        for (int i = 0; i < list.length; i++)
        {
            try
            {
                temp = (IconCloseListener) list[i];
                temp.close();
            }
            catch (Exception e)
            {
                ImapClientException tde = new ImapClientException(e);
                LOGGER.error(tde.getMessage(), tde);
            }
        }
	}
	/**
	 * @return Returns the closeIcon bounds.
	 */
	public Rectangle getBounds(){
	    // The icon's own 8x8 area. It differs from the hit-test area in getMouseBounds.
	    return new Rectangle(bound_x, bound_y, ICON_WIDTH, ICON_HEIGHT );
	}
	/**
	 * Determine whether is the mouse is in the range of closeIcon.
	 * @param e MouseEvent.
	 * @return boolean if it contains mouse event point then return true.
	 */
	public boolean isCloseIcon(MouseEvent e){
		Rectangle rect = getMouseBounds();
		return rect.contains(e.getPoint());
	}
	/**
	 * The hit area runs from bound_x to the parent's right edge over the parent's full height. For
	 * example, bound_x=90 on a 100x20 parent gives a 10x20 area, larger than the 8x8 drawing.
	 */
	protected Rectangle getMouseBounds(){
		return new Rectangle( bound_x, 0,
				parent.getWidth() - bound_x, parent.getHeight());
	}
	/**
	 * @inheritDoc
	 */
	public int getIconHeight() {
		return ICON_HEIGHT;
	}

	/**
	 * @inheritDoc
	 */
	public int getIconWidth() {
		return ICON_WIDTH;
	}
	/**
	 * Re-draw itself.
	 */
	public void repaint(){
		if(parent != null){
			paintIcon(parent, parent.getGraphics(), bound_x, bound_y);
		}
	}
	/**
	 * @inheritDoc
	 */
	public void paintIcon(Component component, Graphics graphics, int iconX, int iconY) {
		if(graphics == null) {
			throw new IllegalArgumentException("Graphics is null."); //$NON-NLS-1$
		}
		// Recording the painted position here drives getBounds and hit-testing, so the icon must
		// be painted before clicks can hit it.
		bound_x = iconX;
		bound_y = iconY;

		if(enabled){
			if(ICON_STATUS_NORMAL.equals(iconStatus)){
				graphics.setColor(COLOR_MOUSE_NORMAL);
			}
			if(ICON_STATUS_HOVER.equals(iconStatus)){
				graphics.setColor(COLOR_MOUSE_HOVER);
			}
			if(ICON_STATUS_PRESSED.equals(iconStatus)){
				graphics.setColor(COLOR_MOUSE_PRESSED);
			}
		} else {
			// COLOR_MOUSE_NORMAL comes from the UIManager key. If that key is missing the value is
			// null, and this line throws.
			graphics.setColor(COLOR_MOUSE_NORMAL.brighter().brighter());
		}
		/**********************
	    (X)(x+CLOSEICONWIDTH),(y+CLOSEICONHEIGHT)
	                 /
	                / ycoor
	(x,y)          /
	      \xcoor  /
	       \     / \
	        \   /    \
	         \ /       \
	(x,y+CLOSEICONHEIGHT)(x+CLOSEICONWIDTH,y)
		 ************************/

		// draw 45 degree line
		graphics.drawLine(iconX, iconY, iconX + ICON_WIDTH, iconY + ICON_HEIGHT);

		// draw 135 degree line
		graphics.drawLine(iconX, iconY + ICON_HEIGHT, iconX + ICON_WIDTH, iconY);


		// ************draw thick lines.****************
		//draw 45 degree thick line ( 45'- 90')
		graphics.drawLine(iconX + 1,
				iconY,
				iconX + ICON_WIDTH,
				iconY+ICON_HEIGHT - 1);

		//draw 135 degree thick line (90' - 135')
		graphics.drawLine(iconX,
				iconY + ICON_HEIGHT -1,
				iconX - 1 + ICON_WIDTH,
				iconY);

		graphics.drawLine(iconX,
				iconY + 1,
				iconX + ICON_WIDTH -1,
				iconY+ICON_HEIGHT);
		graphics.drawLine(iconX + 1,
				iconY + ICON_HEIGHT,
				iconX + ICON_WIDTH,
				iconY+1);
	}

}
