package com.beldatra.mdi;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * base class for external container. 
 *
 */
public abstract class ExternalContainer extends JFrame implements WindowInterface {
	/**
	 * serialVersionUID.
	 */
    private static final long serialVersionUID = 1L;
	
	private static final IviewLoggerProxy LOGGER = com.beldatra.iview.util.log.IviewLoggerProxy.getLogger(ExternalContainer.class, "IVIEW");
	
    protected JMenuBar jMenuBar1 = new JMenuBar();
    ExtendedWindow framePanel = null;
    
    /**
     * constructs a frame with specified window.
     * @param panel the panel to be shown.
     */

    ExternalContainer(ExtendedWindow panel) {
        // panel must not be null; its getters are used before setContainer, so its local values
        // are the ones shown.
        super(panel.getTitle());
        // Closing goes through windowClosing and dispose, so windowPreClose can veto the close.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(this.listener);
        setBounds(panel.getWindowBounds());
        setTitle(panel.getTitle());
        setIconImage(panel.getIconImage());
        // The container registers itself before framePanel is assigned, so calls back from
        // setContainer into this container must not depend on framePanel.
        panel.setContainer(this);
        this.framePanel = panel;
        setResizable(panel.isResizable());
        
        getContentPane().add(framePanel);

        try {
			try {
		        jbInit();
			} catch(Exception excep) {
				throw new ImapClientException(excep);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
    }

    /**
     * updated a menu bar.
     */
    protected void updateMenu(){
        // Menus are added again on each call; a window with no menus or toolbar leaves the frame
        // unchanged.
        JMenu[] menus = this.framePanel.getJMenus();
        if(null != menus && menus.length > 0){
            for(int i = 0 ; i < menus.length ; i++){
                // Every menu goes to the same index, so the array ends up in reverse order in the
                // bar.
                jMenuBar1.add(menus[i], this.getMenuInsertPos());
            }
            this.jMenuBar1.validate();
            this.jMenuBar1.repaint();
        }
        JToolBar bar = framePanel.getToolbar();
        if(null != bar){
            bar.setBorderPainted(true);
            bar.setBorder(BorderFactory.createEtchedBorder());
            // Placed NORTH of the content pane, which also holds the panel added in the
            // constructor.
            getContentPane().add(bar, BorderLayout.NORTH);
            getContentPane().validate();
            getContentPane().repaint();
            
            bar.setVisible(true);
        }
    }
    
    /**
     * constructor without a window; sets up the menu bar only.
     */
    ExternalContainer(){
		try {
			try {
		        jbInit();
			} catch(Exception ex){
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}
    }

    private WindowAdapter listener = new java.awt.event.WindowAdapter() {
    
        /* (Javadoc)
         * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
         */
        public void windowOpened(final WindowEvent event) {
            ExternalContainer.this.windowOpened(event);
        }
        
        /* (Javadoc)
         * @see java.awt.event.WindowAdapter#windowActivated(java.awt.event.WindowEvent)
         */
        public void windowActivated(final WindowEvent event) {
            ExternalContainer.this.windowActivated(event);
        }
        
        /* (Javadoc)
         * @see java.awt.event.WindowAdapter#windowDeactivated(java.awt.event.WindowEvent)
         */
        public void windowDeactivated(final WindowEvent event) {
            ExternalContainer.this.windowDeactivated(event);
        }
        
        /* (Javadoc)
         * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
         */
        public void windowClosing(final WindowEvent event) {
            ExternalContainer.this.windowClosing(event);
        }
        
        /* (Javadoc)
         * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
         */
        public void windowClosed(final WindowEvent event) {
            ExternalContainer.this.windowClosed(event);
        }

    };

    private void jbInit() throws ImapClientException {
        try {
            setJMenuBar(this.jMenuBar1);
        } catch (Exception ex) {
            throw new ImapClientException(ex);
        }
    }

    protected abstract int getMenuInsertPos();

    /**
     * forwards to <code>ExtendedWindow.windowOpened()</code>. 
     * @param event the window evet.
     */
    public void windowOpened(WindowEvent event) {
        framePanel.windowOpened();
    }

    /**
     * forwards to <code>ExtendedWindow.windowActivated()</code>.
     * @param event the window event.
     */
    public void windowActivated(WindowEvent event) {
        framePanel.windowActivated();
    }

    /**
     * forwards to <code>ExtendedWindow.windowDeactivated()</code>.
     * @param event the window event.
     */
    public void windowDeactivated(WindowEvent event) {
        framePanel.windowDeactivated();
    }

    /**
     * disposes the frame when the user closes it.
     * @param event the window event.
     */
    public void windowClosing(WindowEvent event) {
        dispose();
    }

    /**
     * detaches the window and calls <code>ExtendedWindow.windowClosed()</code>. 
     * @param event the window event.
     */
    public void windowClosed(WindowEvent event) {
        // Order matters: the panel is notified and then detached before framePanel is cleared.
        // After this, dispose no longer consults the panel because framePanel is null.
        getContentPane().remove(framePanel);
        framePanel.windowClosed();
        framePanel.setContainer(null);
        framePanel = null;
        removeWindowListener(listener);
        this.listener = null;
    }
    
    /**
     * dispose a frame.
     */
    public void dispose(){
        // The frame is only disposed when the panel, if any, allows it; otherwise it stays open.
        if(framePanel == null || framePanel.windowPreClose()){
            super.dispose();
        }
    }

    /**
     * gets JFrame of this container.
     * @see com.beldatra.mdi.WindowInterface#getJFrame()
     */
    public JFrame getJFrame() {
        return this;
    }

    /**
     * sets window state.
     * @see com.beldatra.mdi.WindowInterface#setWindowState(WindowState)
     */
    public void setWindowState(WindowState state){
        // state value 1 iconifies the frame, 0 and 2 show it normally
        switch(state.getValue()){
        case WindowState.NORMAL_STATE_VALUE:
        case WindowState.MAX_STATE_VALUE:
            super.setState(Frame.NORMAL);
            break;
        case WindowState.ICON_STATE_VALUE:
            super.setState(Frame.ICONIFIED);
            break;
        default:
            break;
        }
    }

    /**
     * gets window state.
     * @see com.beldatra.mdi.WindowInterface#getWindowState()
     */
    public WindowState getWindowState(){
        int state = super.getState();
        if(state == Frame.ICONIFIED){
            return WindowState.ICON_STATE;
        }else {
            // Every state other than ICONIFIED, including maximized, is reported as NORMAL_STATE.
            return WindowState.NORMAL_STATE;
        }
    }

    /**
     * sets bounds of window.
     * @see com.beldatra.mdi.WindowInterface#setWindowBounds(java.awt.Rectangle)
     */
    public void setWindowBounds(Rectangle rect){
        // null is ignored, so the current bounds are kept.
        if(rect != null){
            setBounds(rect);
        }
    }

    /**
     * gets bounds of window.
     * @see com.beldatra.mdi.WindowInterface#getWindowBounds()
     */
    public Rectangle getWindowBounds(){
        return getBounds();
    }

    /**
     * sets select state.
     * @see com.beldatra.mdi.WindowInterface#setSelected(boolean)
     */
    public void setSelected(boolean isSelect){
        if(isSelect){
            toFront();
        }else{
            toBack();
        }
    }

    /**
     * add a menu to menubar.
     * @param menu to be added.
     */
    public void addMenu(JMenu menu) {
        jMenuBar1.add(menu);
        jMenuBar1.revalidate();
        jMenuBar1.repaint();
    }
}
