package com.beldatra.mdi;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * base class for MDIFrame. 
 *
 */
public class ExtendedWindow extends JPanel implements WindowInterface { 
	/**
	 * serialVersionUID.
	 */
    private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = com.beldatra.iview.util.log.IviewLoggerProxy.getLogger(ExtendedWindow.class, "IVIEW");
	
    private static final int DEFAULT_WIDTH  = 600;
    private static final int DEFAULT_HEIGHT = 500;

    private WindowInterface emfPanelContainer = null;
    private BorderLayout borderLayout1  = new BorderLayout();
    private String title                = "";
    private transient Image icon        = null;
    private boolean isActive            = false;
    private Rectangle bounds            = null;
    private transient WindowState state = WindowState.NORMAL_STATE;

    private boolean isBusy      = false;
    private String busyMessage  = "";

    private boolean printable = false;
    private boolean previewable = false;
    
    /**
     * Constructs a ExtendedFrame.
     */
    public ExtendedWindow(){
		try {
			try {
		        this.jbInit();
			} catch(Exception ex){
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException excep) {
			LOGGER.error(excep.getMessage(), excep);
		}
    }

    /**
     * This method is called after the container window has been closed.
     */
    public void windowClosed(){
    }

    /**
     * sets the container and passes the stored title, bounds and state to it.
     * @param container the container, or null to detach.
     */
    public void setContainer(WindowInterface container){
        // Pushes the stored title, bounds and state into the new container. Passing null detaches
        // the window, and the getters then fall back to the local fields.
        this.emfPanelContainer = container;
        if(null != this.emfPanelContainer){
        	this.emfPanelContainer.setTitle(this.title);
        	this.emfPanelContainer.setWindowBounds(this.bounds);
        	this.emfPanelContainer.setWindowState(this.state);
        }
    }

    /**
     * gets pointer to container.
     * @return pointer to container, null if container is not specified.
     */
    public WindowInterface getContainer(){
        return this.emfPanelContainer;
    }

    /**
     * if this frame is selected in MDI ui, this method returns true.
     * @return true if frame is selected.
     */
    public final boolean isActivated(){
        return this.isActive;
    }

    /**
     * returns if this frame is closeable in MDI ui.
     * @return true if frame is closeable.
     */
    public boolean isClosable(){
        return true;
    }

    /**
     * returns if this frame is maximizable in MDI ui.
     * @return true if frame is maximizable.
     */
    public boolean isMaximizable(){
    	return true;
    }
    
    /**
     * returns if this frame is iconifinable in MDI ui.
     * @return true if frame is iconifinable.
     */
	public boolean isIconfinable() {
		return true;
	}

    /**
     * returns if this frame is resizable in MDI ui.
     * @return true if frame is resizable.
     */
	public boolean isResizable() {
		return true;
	}

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getIconImage()
     */
    public final Image getIconImage() {
        return this.icon;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setIconImage(java.awt.Image)
     */
    public final void setIconImage(Image image) {
        this.icon = image;
        if(null != this.emfPanelContainer){
            this.emfPanelContainer.setIconImage(image);
        }
    }

    /**
     * This method is called when child desires to control its menu items.
     * The return value should be index of menu about the menu which will be added this.jMenuBar1.
     * 
     * if you specify index which is out of bounds (< 0 or > maxNo)
     * They are arranged as follows in the order in which they are registered (in order of addition),
     * those whose index is greater than menu item number are arranged as last.
     * 
     * if you want to set first, the method should return 0.
     * 
     * @return the index of menu in this frame(in MDI case), 0 when add item
     * to first, < 0 or > maxNo when add item to last.
     */
    public int getMenuSite(){
        return -1;
    }
    
    /**
     * This method is called when child desires to control its menu items. 
     * @return get menus.
     */
    public JMenu[] getJMenus(){
        return null;
    }

    /**
     * This method is called when child desires to have tool bar. 
     * @return get tool bars.
     */
    public JToolBar getToolbar(){
        return null;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getTitle()
     */
    public String getTitle() {
        // Once attached, the container's value is the one that counts; the local field is used
        // only while detached.
        if(emfPanelContainer != null){
            return emfPanelContainer.getTitle();
        }else{
            return title;
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setTitle(java.lang.String)
     */
    public void setTitle(String title) {
        this.title = title;
        if(null != this.emfPanelContainer){
            this.emfPanelContainer.setTitle(title);
        }
    }

    private void jbInit() throws ImapClientException {
        try {
            this.setLayout(this.borderLayout1);
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * This method is called before the frame will be closed.
     * Child class must return true when desires to permit close.
     */
    public boolean windowPreClose(){
        return true;
    }

    /**
     * This method is called at Window.windowOpened().
     */
    public void windowOpened() {
    }

    /**
     * This method is called at Window.windowActivated(). the value of this.isActive() receives true while this method is being called. 
     */
    public void windowActivated() {
        this.isActive = true;
    }

    /**
     * This method is called at Window.windowDeactivated(). the value of this.isActive() receives false while this method is being called. 
     */
    public void windowDeactivated() {
        this.isActive = false;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getJFrame()
     */
    public final JFrame getJFrame() {
        // Throws NullPointerException when no container is attached.
        return this.emfPanelContainer.getJFrame();
    }

    /**
     * sets size.
     * @param width width.
     * @param height height.
     */
    public final void setSize (int width, int height){
        // The existing rectangle is changed in place, so anyone holding the object returned by
        // getWindowBounds sees the new size.
        if(null != this.bounds){
            this.bounds.width   = width;
            this.bounds.height  = height;
        }else{
            // Position defaults to 0,0 when no bounds were set before.
            this.bounds = new Rectangle(0,0,width, height);
        }
        if(null != this.emfPanelContainer){
            this.emfPanelContainer.setSize(width, height);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getSize()
     */
    public final Dimension getSize(){
        if(null != this.emfPanelContainer){
            return emfPanelContainer.getSize();
        }else if(null != this.bounds){
            return bounds.getSize();
        }else{
            // A detached window with no bounds reports 600x500.
            return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setWindowBounds(java.awt.Rectangle)
     */
    public final void setWindowBounds(Rectangle rect){
        // Stores the reference itself, not a copy; null is kept locally, and ExternalContainer
        // ignores it.
        this.bounds = rect;
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.setWindowBounds(rect);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getWindowBounds()
     */
    public Rectangle getWindowBounds(){
        if(emfPanelContainer != null){
            return emfPanelContainer.getWindowBounds();
        }else if(bounds != null){
            // Returns the stored rectangle itself, so changes made by the caller change this
            // window's bounds.
            return this.bounds;
        }else{
            // A new rectangle is returned each time, so changing it has no effect here.
            return new Rectangle(0,0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setWindowState(com.beldatra.mdi.WindowState)
     */
    public void setWindowState(WindowState state){
        this.state = state;
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.setWindowState(state);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getWindowState()
     */
    public WindowState getWindowState(){
        if(emfPanelContainer != null){
            return this.emfPanelContainer.getWindowState();
        }else{
            return this.state;
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#dispose()
     */
    public void dispose(){
        if(this.emfPanelContainer != null){
            // The container may refuse to close when windowPreClose returns false.
            this.emfPanelContainer.dispose();
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setSelected(boolean)
     */
    public void setSelected(boolean isSelected){
        if(emfPanelContainer != null){
            this.emfPanelContainer.setSelected(isSelected);
        }
    }

    /**
     * pull up the window.
     */
    public void toFront(){
        if(emfPanelContainer != null){
            // Internal frames are de-iconified before they are selected; any other container is
            // assumed to be an ExternalContainer, otherwise the cast throws.
            if(this.emfPanelContainer instanceof InternalFrame){
                InternalFrame inter = (InternalFrame)this.emfPanelContainer;    
                // Fires with the frame as the old value and null as the new value, so the event is
                // always sent, since the two values differ.
                this.firePropertyChange("toFront", inter, null);
                if (inter.isIcon()) {
                    inter.setIcon(false);
                }
                inter.setSelected(true);
            }else{
                ((ExternalContainer)this.emfPanelContainer).toFront();
            }
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#addMenu(javax.swing.JMenu)
     */
    public void addMenu(JMenu menu) {
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.addMenu(menu);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#addMenu(javax.swing.JMenu, javax.swing.JMenu, int)
     */
    public void addMenu(JMenu menu, JMenu parentMenu, int site) {
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.addMenu(menu, parentMenu, site);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#addMenuItem(javax.swing.JMenuItem, javax.swing.JMenu, int)
     */
    public void addMenuItem(JMenuItem item, JMenu parentMenu, int site){
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.addMenuItem(item, parentMenu, site);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#removeMenu(javax.swing.JMenu)
     */
    public void removeMenu(JMenu menu) {
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.removeMenu(menu);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#removeMenu(javax.swing.JMenu, javax.swing.JMenu)
     */
    public void removeMenu(JMenu menu, JMenu parentMenu) {
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.removeMenu(menu, parentMenu);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#removeMenuItem(javax.swing.JMenuItem, javax.swing.JMenu)
     */
    public void removeMenuItem(JMenuItem menuItem, JMenu parentMenu) {
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.removeMenuItem(menuItem, parentMenu);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#isBusy()
     */
    public final boolean isBusy(){
        if(this.emfPanelContainer != null){
            return this.emfPanelContainer.isBusy();
        }else{
            return this.isBusy;
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setBusy(boolean)
     */
    public final void setBusy(boolean busy){
        // The local flag is kept as well, so a later setContainer does not resend it; only the
        // title, bounds and state are passed on.
        this.isBusy = busy;
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.setBusy(busy);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setBusyMessage(java.lang.String)
     */
    public final void setBusyMessage(String message){
        this.busyMessage = message;
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.setBusyMessage(message);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getBusyMessage()
     */
    public final String getBusyMessage() {
        if(this.emfPanelContainer != null){
            return this.emfPanelContainer.getBusyMessage();
        }else{
            return this.busyMessage;
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setPrintable(boolean)
     */
    public final void setPrintable(boolean flag) {
        this.printable = flag;
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.setPrintable(flag);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#isPrintable()
     */
    public final boolean isPrintable() {
        if(this.emfPanelContainer != null){
            return this.emfPanelContainer.isPrintable();
        }else{
            return this.printable;
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setPreviewable(boolean)
     */
    @Override
    public final void setPreviewable(boolean flag) {
        this.previewable = flag;
        if(this.emfPanelContainer != null){
            this.emfPanelContainer.setPreviewable(flag);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#isPreviewable()
     */
    @Override
    public final boolean isPreviewable() {
        if(this.emfPanelContainer != null){
            return this.emfPanelContainer.isPreviewable();
        }else{
            return this.previewable;
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#printPreview()
     */
    @Override
    public boolean  printPreview(){
        return true;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#print()
     */
    @Override
    public boolean  print(){
        return true;
    }
    
    @Override
    public final boolean setupPage(){
        if(this.emfPanelContainer != null){
            return this.emfPanelContainer.setupPage();
        }
        // Returns false when detached, so callers can tell that no page was set up.
        LOGGER.debug("emfPanelContainer is null.");
        return false;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getPageFormat()
     */
    @Override
    public final PageFormat getPageFormat(){
        if(this.emfPanelContainer != null){
            return this.emfPanelContainer.getPageFormat();
        }
        LOGGER.debug("emfPanelContainer is null.");
        return null;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getPrintRequestAttributeSet()
     */
    @Override
    public final PrintRequestAttributeSet getPrintRequestAttributeSet(){
        if(this.emfPanelContainer != null){
            return this.emfPanelContainer.getPrintRequestAttributeSet();
        }
        LOGGER.debug("emfPanelContainer is null.");
        return null;
    }
    
}
