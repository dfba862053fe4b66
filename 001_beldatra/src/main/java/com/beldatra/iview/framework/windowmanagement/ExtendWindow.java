package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.mdi.ExtendedWindow;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/**
 * Internal window that remembers its own status bar entries and shows them only while it is the
 * activated window.
 */
public class ExtendWindow extends com.beldatra.mdi.ExtendedWindow {

	private static final long serialVersionUID = 1L;


	public ExtendWindow(){
		super();
	}

	public ExtendWindow(String title){
		this();
		super.setTitle(title);
	}
	
	// status map to keep status for this window as
	// permanent status to be displayed while the window is activated
	private ConcurrentHashMap statusMap=null;
	
	
	/** this method allow window to keep position status
	 * this status will be appear on status bar while this window is activated
	 * 
	 */
	public void refreshStatus(String type, String value) {
        // Null type or value is ignored so the map never holds null keys or values, which
        // ConcurrentHashMap rejects.
        if (type == null || value == null) {
            return;
        }

        // if window is not active it does't refresh
        
        if (statusMap == null) {
            // Created lazily on first status so windows that never report status keep no map.
            statusMap = new ConcurrentHashMap(4);
        }
        statusMap.put(type, value);
        // Inactive windows only store the value; it reaches the status bar on the next activation
        // via displayAllStatus.
        if(this.isActivated()){
        StatusBarManager statusManager = FrameworkUtilities.getStatusBarManager();
        statusManager.refreshItem(type, value);
        }
        
	}
	
	
	private void displayAllStatus(){

		 //toolbar
		ToolbarManager toolbar = FrameworkUtilities.getToolbarManager();
		// Toolbar refresh must run on the event dispatch thread, so off-thread calls are queued
		// with invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			toolbar.updateToolbars();
		} 
        else 
        { 
            SwingUtilities.invokeLater(new Runnable() { 
                public void run() { 
                    toolbar.updateToolbars(); 
                } 
            }); 
        }


		//status if any
		if(statusMap!=null){
			// statusbar
    		StatusBarManager statusManager = FrameworkUtilities.getStatusBarManager();
        	Iterator allStatus = statusMap.entrySet().iterator();
        	while(allStatus.hasNext()){
        		Map.Entry entry = (Map.Entry)allStatus.next();
        		statusManager.refreshItem((String)entry.getKey(), (String)entry.getValue());
        	}
		}
	}

	/**
	 * Blanks each key this window set, leaving status items owned by other windows untouched.
	 */
	private void clearAllStatus(){


		//status if any
		if(statusMap!=null){
			// statusbar
    		StatusBarManager statusManager = FrameworkUtilities.getStatusBarManager();
        	Iterator allStatus = statusMap.entrySet().iterator();
        	while(allStatus.hasNext()){
        		Map.Entry entry = (Map.Entry)allStatus.next();
        		statusManager.refreshItem((String)entry.getKey(),"");
        	}
		}
	}


	public void windowActivated() {
		// Superclass handling runs first, then this window's stored status is pushed to the status
		// bar.
		super.windowActivated();
		displayAllStatus();
	}


	public void windowDeactivated() {
		super.windowDeactivated();
		clearAllStatus();
	}


	/**
	 * Drops stored status; a later refreshStatus recreates the map. The status bar itself is not
	 * cleared here.
	 */
	public void windowClosed() {
		if(statusMap != null) {
			statusMap.clear();
			statusMap = null;
		}
	}

}
