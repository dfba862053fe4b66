/*
 * Shows one application, identified by appId, as a draggable portal button that paints a selected
 * or hovered background under the superclass's drawing. Setup goes through
 * initializeButton(ApplicationPanel), which stores the panel before initializeButton registers
 * that panel as selection listener and drop target listener. A plain left double click launches
 * the application, but only when its popup menu has entries; otherwise an information dialog is
 * shown. After addListeners, a right click rebuilds and shows the popup menu of the application's
 * popup menu manager. For drag and drop, the button offers one JVM-local flavour whose transferred
 * object is the button itself.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButtonDropTargetListener;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * This class is prepare design for the react application buttons
 * 
 */

public class ApplicationButton extends PortalDraggableButton
{

    public static final int DEFAULT_APP_ICON_WIDTH = 90;

    public static final int DEFAULT_APP_ICON_HEIGHT = 90;
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ApplicationButton.class,"IVIEW");
    
    private static final long serialVersionUID = 2015976580264960599L;

    /**
     * Shared by all buttons and created on first use; it stays null if creation fails.
     */
    private static DataFlavor flavour = null;
    /**
     * Both icons are loaded on the first paint and shared by all instances.
     */
    private static ImageIcon hoveredIcon = null;
    private static ImageIcon selectedIcon = null;
    private ApplicationPanel appPanel = null;
    private String appId = null;
    /**
     * Nothing in this class changes this from true, so the hovered background is drawn whenever
     * the button is enabled and not single-selected.
     */
    private boolean isHovered = true;

    /**
     * Looked up from the ApplicationManager on the first right click and reused after that.
     */
    private transient AppPopupMenuManager popupMenuManager = null;


    /**
     * This is constructor
     * @param desc -DescContainer instance
     * @param defaultIcon - default icon
     * @param iconDimesion - icon size
     * @param titleWidth - title width
     * @param appId - application id
     */
    public ApplicationButton(DescContainer desc, String defaultIcon, Dimension iconDimesion, int titleWidth, String appId)
    {
        super(desc, defaultIcon, iconDimesion, titleWidth);
        this.appId = appId;
        getAccessibleContext().setAccessibleName(getAppName());
    }

    /**
     * Initializes the button: selection listener, drop target for DnD,
     * click listener and tool tip.
     */
    @Override
    public void initializeButton()
    {
        super.initializeButton();
        // appPanel is null unless the overload taking an ApplicationPanel set it first.
        addSelectionListener(appPanel);
        
        DraggableButtonDropTargetListener targetButtonListener = new  DraggableButtonDropTargetListener(this, appPanel,appPanel,getDataFlavor() );
        
        // The same drop target is set on each child present at this point, so a drop over the
        // title or icon reaches the same listener.
        DropTarget dropTarget = new DropTarget(this, targetButtonListener);
        setDropTarget(dropTarget); 	
        
        for(Component comp : getComponents()){
            comp.setDropTarget(dropTarget);
        }	
        
    	// A new listener is added on each call, so calling initializeButton twice makes each click
    	// be handled twice.
    	addMouseListener(new BtnCickListener());
    	setToolTipText(getTooltip());

    }
    
    /**
     * The application button and title will be registered with this method 
     * for mouse events
     */
    public void addListeners()
    {
        // The button and its title each get their own adapter instance, so a right click on either
        // one opens the menu.
        addMouseListener(createPopupMenuMouseAdapter());
        getTitleComponent().addMouseListener(createPopupMenuMouseAdapter());
    }

    /**
     * A Listener will be added to application button and its title component
     */
    private MouseAdapter createPopupMenuMouseAdapter()
    {
        return new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent event)
            {
                showPopupForButton(event);
            }
        };
    }

    @Override
    protected void showPopupForButton(MouseEvent event)
    {
        // On right click
        if (0 !=(event.getModifiers() & MouseEvent.BUTTON3_MASK))
        {
            JPopupMenu popupMenu = null;
            try
            {
                // The busy flag covers building the menu; the finally block clears it on every
                // exit, including the early return and any exception.
                ScreenToolKit.setSystemBusy(true);
                if(null ==popupMenuManager){
                    popupMenuManager= ApplicationManager.getInstance().getApplication(appId).getPopupMenuManager();
                }
                // The menu is refreshed on every right click before it is read.
                popupMenuManager.updatePopupMenu();
                popupMenuManager.updateAppPopUP();
    
                popupMenu = popupMenuManager.getPopupMenu();
                
                if (null != popupMenu && popupMenu.getComponentCount() != 0)
                {
                    LOGGER.debug("Showing PopupMenu: " + event.getX() + event.getY());
                    ScreenToolKit.showPopupMenu(popupMenu, event);
                    // The return skips the error dialog, but the finally block still runs.
                    return;
                }
            }
            finally{
                ScreenToolKit.setSystemBusy(false);
            }
            // no menu to show, the system is no longer busy here
            showMenuErrorMessage();
        }
    }

    /**
     * This method use to show the error message if the application does'nt have
     * the any PopUp menu
     */
    private void showMenuErrorMessage()
    {
        // The bundle is looked up again on every call.
        ResourceBundle res =ResourceMng.getInstance().getResourceBundleFromPropertyFile(
                "mainfrm/iview/framework/applicationmanagement/Res");

        String title = res.getString("infoDialog_title");

        String mesgInformation = res.getString("infoMessage");

        OptionPane.showMessageDialog(this, mesgInformation, title, JOptionPane.INFORMATION_MESSAGE);
    }
    
    private class BtnCickListener extends MouseAdapter{
    	 /**
	     * Launch the application on button click
	     */
    	@Override
    	public void mouseClicked(MouseEvent event)
		{
    		 // The modifiers must equal BUTTON1_MASK exactly, so a double click with a modifier
    		 // key held down does not launch.
    		 if(2==event.getClickCount() && MouseEvent.BUTTON1_MASK==event.getModifiers()){
				 try{
					 // Any Throwable is wrapped and then logged by the outer catch, so no failure
					 // leaves this handler.
					 try{
						 processClick(event.getSource());
					 }
					 catch(Throwable ex){
						 throw new ImapClientException(ex);
					 }
				 }
				 catch(ImapClientException ex)
				 {
					 LOGGER.error("IView Handled error in welcome text Button mouse clickAction" + ex);
				 }

			 }
		}
    	/**
	     * To check which mouse button is pressed
	     */
    	@Override
    	public void mousePressed(MouseEvent mouseEvent) {
    		// A left press with Ctrl calls fireControlClick. Any other press calls
    		// fireClickAction, passing true for left and false for other buttons.
    		if (SwingUtilities.isLeftMouseButton(mouseEvent) && (mouseEvent.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {
                fireControlClick();
            } else {
                fireClickAction(SwingUtilities.isLeftMouseButton(mouseEvent));
            }
    	}
    	
    	/**
	     * To initialize the tool tip timer for next time
	     */
    	@Override
    	public void mouseExited(MouseEvent mouseEvent) {
        	ToolTipManager.sharedInstance().setEnabled(false);
        	ToolTipManager.sharedInstance().setEnabled(true);
    	}
    }
    
    /**
	 * Text clicks are handled like button clicks
	 */
    @Override
    protected void processTextClick(Object source)
    {
    	// Clicks on the text take the same launch path as clicks on the button.
    	processClick(source);
    }
    /**
	 * If the application doesn't have any menu action then replace with proper
	 * message
	 */
    @Override
    protected void processClick(Object source) 
    {
    	LOGGER.debug("Process Click--- application button is clicked"+ getFullName());
    	LOGGER.debug("Hash code for the Application Button :"+ hashCode());
		
		try {
			try {
				// Unlike the right-click path, this reads the menu without refreshing it and
				// without using the cached popupMenuManager.
				JPopupMenu popupMenu = ApplicationManager.getInstance().getApplication(appId).getPopupMenuManager().getPopupMenu();	
				if (null == popupMenu || popupMenu.getComponentCount() == 0) {

					showMenuErrorMessage();
					return;
				}
				ApplicationLauncher.getAppLauncher().launchApplication(appId, true, null, true);
			} catch (Exception ex) {
				// Any exception from the lookup or the launch is wrapped and logged below, and the
				// completion debug line still runs afterwards. Only the early return for an empty
				// menu skips that line.
				throw new ImapClientException(ex);
			}
		} 
		catch (ImapClientException ex) {
			LOGGER.error("Exception occured while launching the application:" + appId);
			LOGGER.error(ex.getMessage(), ex);
		}

		LOGGER.debug("Process Click--- application button action is completed"	+ getFullName());

    }
    
    /**
     * @return appId
     */
    public String getAppId()
    {
        return this.appId;
    }

    /**
     * 
     * @param applicationPanel -ApplicationPanel instance
     */
    public void initializeButton(ApplicationPanel applicationPanel)
    {
    	appPanel = applicationPanel;
    	initializeButton();
    }

    /**
     * Return list of dataflavors supported by this button
     * @return dataflovas list
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() 
    {
       	// The single entry is null if the flavour could not be created.
       	DataFlavor[] flavors=
       		new DataFlavor[1]; 
       	flavors[0]=
       		getDataFlavor(); 

		return flavors;
    }

    /**
     * Checks whether the dataflavor for cutting/copying this button is supported for DnD
     * @return boolean
     */
    @Override
    public boolean isDataFlavorSupported( DataFlavor flavor) 
    {
        // A null flavor gives false instead of an exception.
        return (null != flavor ? flavor.equals(getDataFlavor()) : false);
    }

    /**
     * Returns the Transfer object for processing
     * @return retransfer data
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException 
    {
    	if(flavor!= null && flavor.equals(getDataFlavor())) {
			// The transferred object is this button; any other flavor gets null rather than
			// UnsupportedFlavorException.
			return this;
    	}
    	return null;
    
     }
    
    /**
	 * @return flavour
	 */
    public static final DataFlavor getDataFlavor()
    {
    	// After a ClassNotFoundException the field stays null, so each later call tries again.
    	if(null==flavour)
    	{
    		try {
				// The JVM-local MIME type with a class parameter of ApplicationButton limits the
				// transfer to object references inside the same JVM.
				flavour = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + ApplicationButton.class.getName());
			} catch (ClassNotFoundException e) {
				flavour = null;
			}
    	}
    	return flavour;
    }
    
    /**
	 * Paints the selected or hovered background image below the
	 * super component
	 */
    @Override
    protected void paintComponent(Graphics graphics)
    {
    	// This draws straight onto the given Graphics, so the old composite is restored before the
    	// superclass paints.
    	Graphics2D twoDimensionalGraphics = (Graphics2D) graphics;
    	Composite oldComposite = twoDimensionalGraphics.getComposite();
    	twoDimensionalGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
    	Dimension preferredSize = getPreferredSize();
		// Both icons are loaded together, keyed only on hoveredIcon being null.
		if (null == hoveredIcon) {
            hoveredIcon = (ImageIcon)ResourceMng.getInstance().getIconDirect("portal/hovered.png");
            selectedIcon = (ImageIcon)ResourceMng.getInstance().getIconDirect("portal/selected.png");
		}
		// Selection wins over hover. The selected image is drawn 2 pixels larger in each
		// direction, for example 92x112 for a 90x110 preferred size.
		if(isEnabled() && isSingleSelected()){
			twoDimensionalGraphics.drawImage(selectedIcon.getImage(),0,0,preferredSize.width+2,preferredSize.height+2,null );	
		}  else if (isEnabled() && isHovered()) {
			twoDimensionalGraphics.drawImage(hoveredIcon.getImage(),0,0,preferredSize.width, preferredSize.height, null);
		}
		twoDimensionalGraphics.setComposite(oldComposite);
		// The superclass paints after the background, so its content appears on top of the image.
		super.paintComponent(graphics);
    }

    @Override
    public boolean isHovered()
    {
        return isHovered;
    }
    
}
