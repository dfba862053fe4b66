/*
 * Stand-alone frame that hosts one ExtendedWindow and adds a File menu holding a Close item. The
 * base constructor attaches the panel first; this constructor then builds the File menu and merges
 * in the panel's menus and toolbar, and any failure there is wrapped, traced and otherwise
 * ignored, so the frame is still created. Menu calls work inside a given parent menu only when
 * that parent sits directly on the menu bar, and fall back to the File menu otherwise. Busy, print
 * and preview flags are held here, while print and preview requests go to the hosted panel.
 */
package com.beldatra.mdi;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.util.ResourceBundle;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * an external container for window. 
 *
 */
public class DefaultExternalContainer extends ExternalContainer {
	/**
	 * serialVersionUID.
	 */
    private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = com.beldatra.iview.util.log.IviewLoggerProxy.getLogger(DefaultExternalContainer.class, "IVIEW");
	
	/**
	 * Shared by all instances and loaded once at class initialisation; supplies the FILE and CLOSE
	 * texts.
	 */
	static ResourceBundle bundle = FortifyTools.getResourceBundle("com.beldatra.mdi.mdi");
    JMenu jMenu1 = new JMenu();
    JMenuItem closeItem = new JMenuItem();

    /**
     * Transient, so it is not serialised with the frame; windowClosed clears both it and its back
     * reference.
     */
    transient DefaultExternalContainer_item_actionAdapter item_actionAdapter = new DefaultExternalContainer_item_actionAdapter(this);
    /**
     * Property that monitors the busy property of window. true if the frame is requesting busy state.
     */
    public static final String IS_BUSY_PROPERTY = "isBusy";                                         
    private boolean isBusy      = false;
    private String busyMessage  = "";

    private boolean printable = false;
    private boolean previewable = false;
    /**
     * Null until setupPage succeeds.
     */
    private transient PageFormat pageFormat = null;
    /**
     * Created on the first successful setupPage and then reused, so attributes chosen in one page
     * setup carry into the next.
     */
    private PrintRequestAttributeSet printAttSet = null;

    /**
     * Consructs a window with specified frame.
     * @param panel the frame to be shown.
     */
    public DefaultExternalContainer(ExtendedWindow panel) {
        super(panel);
        
        // The inner catch wraps any exception from menu setup in an ImapClientException, which the
        // outer catch logs at trace level only.
        try {
			try {
		        jbInit();
		        // Must follow jbInit so File is already at index 0 and the panel's menus, inserted
		        // at getMenuInsertPos, land after it.
		        super.updateMenu();
			} catch(Exception ex){
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException e) {
			LOGGER.trace(e.getMessage(), e);
		}
    }

    private void jbInit() throws Exception {
        jMenu1.setText(bundle.getString("FILE"));
        jMenu1.setMnemonic('F');
        closeItem.setText(bundle.getString("CLOSE"));
        closeItem.setActionCommand("close");
        // Alt+C triggers Close even while the menu is not open.
        closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
        closeItem.addActionListener(item_actionAdapter);
        jMenu1.add(closeItem);
        // getJMenuBar returns the jMenuBar1 installed by the base constructor, so File becomes the
        // bar's first menu.
        getJMenuBar().add(this.jMenu1);
    }

    /**
     * Reached only through the action adapter; dispose asks the panel's windowPreClose first, so
     * the panel can refuse the close.
     */
    void closeItem_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Every panel menu is inserted at index 1, right after File, so panel menus A then B leave the
     * bar as File, B, A.
     */
    protected int getMenuInsertPos(){
        return 1;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#addMenu(javax.swing.JMenu, javax.swing.JMenu, int)
     */
    public void addMenu(JMenu menu, JMenu parentMenu, int pos) {
        // getComponentIndex gives -1 when parentMenu is null or not a direct child of the bar,
        // such as a nested submenu; the menu then goes to the top of File and pos is ignored.
        if (this.jMenuBar1.getComponentIndex(parentMenu) >= 0) {
            parentMenu.insert(menu, pos);
        } else {
            this.jMenu1.insert(menu, 0);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#addMenuItem(javax.swing.JMenuItem, javax.swing.JMenu, int)
     */
    public void addMenuItem(JMenuItem menuItem, JMenu parentMenu, int pos) {
        // Same rule as addMenu: the item goes to position 0 of File when parentMenu is not on the
        // bar.
        if (this.jMenuBar1.getComponentIndex(parentMenu) >= 0) {
            parentMenu.insert(menuItem, pos);
        } else {
            this.jMenu1.insert(menuItem, 0);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#removeMenu(javax.swing.JMenu)
     */
    public void removeMenu(JMenu menu) {
        // Only menus sitting directly on the bar are affected; revalidate and repaint show the
        // change at once.
        this.jMenuBar1.remove(menu);
        this.jMenuBar1.revalidate();
        this.jMenuBar1.repaint();
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#removeMenu(javax.swing.JMenu, javax.swing.JMenu)
     */
    public void removeMenu(JMenu menu, JMenu parentMenu) {
        if (this.jMenuBar1.getComponentIndex(parentMenu) >= 0) {
            parentMenu.remove(menu);
        } else {
            this.jMenu1.remove(menu);
        }
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#removeMenuItem(javax.swing.JMenuItem, javax.swing.JMenu)
     */
    public void removeMenuItem(JMenuItem menuItem, JMenu parentMenu) {
        if (this.jMenuBar1.getComponentIndex(parentMenu) >= 0) {
            parentMenu.remove(menuItem);
        } else {
            this.jMenu1.remove(menuItem);
        }
    }

    /**
     * Called at window opened. 
     * @param event the windows event. 
     */
    public void windowOpened(WindowEvent event) {
    	// Calls updateMenu a second time, after the panel's windowOpened, so menus or a toolbar
    	// the panel provides only by then are added too.
    	super.windowOpened(event);
    	super.updateMenu();
    }

   /**
    * Called at window clsed. 
    * @param event the windows event.
    */
    public void windowClosed(WindowEvent event) {
        // The base class detaches the panel first; the listener and the adapter's back reference
        // are then cleared so the adapter no longer refers to this frame.
        super.windowClosed(event);
        
        this.closeItem.removeActionListener(this.item_actionAdapter);
        this.item_actionAdapter.adaptee = null;
        this.item_actionAdapter = null;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#isBusy()
     */
    public final boolean isBusy(){
        return this.isBusy;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setBusy(boolean)
     */
    public final void setBusy(boolean busy){
        // An unchanged value returns early; a change fires the busy property change.
        if(this.isBusy == busy){
            return;
        }
        this.isBusy = busy;
        // Passing !busy as the old value is correct because the early return lets only real
        // changes reach this point.
        firePropertyChange(IS_BUSY_PROPERTY, !busy, busy);
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setBusyMessage(java.lang.String)
     */
    public final void setBusyMessage(String message) {
        this.busyMessage = message;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#getBusyMessage()
     */
    public final String getBusyMessage() {
        return this.busyMessage;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setPrintable(boolean)
     */
    public void setPrintable(boolean flag) {
        this.printable = flag;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#isPrintable()
     */
    public boolean isPrintable() {
        return this.printable;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#setPreviewable(boolean)
     */
    @Override
    public void setPreviewable(boolean flag) {
        this.previewable = flag;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#isPreviewable()
     */
    @Override
    public boolean isPreviewable() {
        return this.previewable;
    }

    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#printPreview()
     */
    @Override
    public boolean  printPreview(){
        // framePanel is null after windowClosed; preview then reports true without calling
        // anything.
        if(null != framePanel){
            return framePanel.printPreview();
        }
        return true;
    }
    
    /* (Javadoc)
     * @see com.beldatra.mdi.WindowInterface#print()
     */
    @Override
    public boolean  print(){
        // Same fallback as printPreview when no panel is attached.
        if(null != framePanel){
            return framePanel.print();
        }
        return true;
    }
    
    @Override
    public boolean setupPage(){
        // Returns false unless printing was enabled on this container; ExtendedWindow.setPrintable
        // forwards its flag here.
        if(!this.isPrintable()){
            return false;
        }
        if(null == printAttSet){
            printAttSet = new HashPrintRequestAttributeSet();
        }
        this.pageFormat = PrintSupportor.setupPage(printAttSet);
        return true;
    }
    
    @Override
    public PageFormat getPageFormat(){
        return this.pageFormat;
    }
 
    @Override
    public PrintRequestAttributeSet getPrintRequestAttributeSet(){
        return this.printAttSet;
    }
}

/**
 * Sends the close menu item's action to {@link DefaultExternalContainer#closeItem_actionPerformed}.
 */
class DefaultExternalContainer_item_actionAdapter implements java.awt.event.ActionListener {
    /**
     * Set to null by windowClosed.
     */
    DefaultExternalContainer adaptee;

    DefaultExternalContainer_item_actionAdapter(DefaultExternalContainer adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.closeItem_actionPerformed(e);
    }
}
