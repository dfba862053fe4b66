package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.terminalmanagement.MultilineLabel;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.MainDesktopPane;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
ApplicationDataUtility class to provide utility methods
 */
  public class ApplicationDataUtility
{
  /** The static object of {@link IviewLoggerProxy}. */
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ApplicationDataUtility.class,"IVIEW");
  
  /**
   * This method is used to set the silentwindow in case of load failure silent
   * app process
   * 
   * @param appId
   *          It is a String. It is application id.
   */
  static void loadFailProcess(final String appId)
  {
    // EventQueue is being invoked as this is being called from a different thread
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        // The progress dialog is disposed before the exit check, so it closes even when the client
        // is shutting down.
        if(FrameworkCommandProcessor.getInstance().loadProgressDialog!=null) {
            FrameworkCommandProcessor.getInstance().loadProgressDialog.dispose();
            FrameworkCommandProcessor.getInstance().loadProgressDialog=null;
            LOGGER.trace("Progress dialog disposed due to load fail.");
        }
        // Checks the client login or exit
        if (FrameworkHelper.isOSGIClient() && null == Main.instance())
        {
          LOGGER.debug("client exit has called");
          return;
        }
        // Skip if this load belongs to a previous login.
        if (ModuleManager.getAfterLoadThread() == null)
        {
          LOGGER.debug("Previous login event so no need to execute failprocess");
          return;
        }
        ApplicationLauncher.getAppLauncher().removeAppDataFromMap(appId);
        Application app = ApplicationManager.getInstance().getApplication(appId);
        app.setState(Application.ApplicationState.PreInit);
        // Shows the floating panel again so the user can choose another application after the
        // failure.
        FloatingAppPanel.getInstance().setVisible(true);
        MainDesktopPane desktopPane = FrameworkUtilities.getWindowManager().getDesktopPane();
        // The menu and toolbar are restored for whichever application frame is still selected.
        // When the selected frame is not an InternalFrame, or none is selected, null is passed.
        JInternalFrame oldSelectedFrame = desktopPane.getSelectedFrame();
        if (oldSelectedFrame instanceof InternalFrame)
        {
          InternalFrame internalFrame = (InternalFrame) oldSelectedFrame;
          ApplicationLauncher.getAppLauncher().updateMDIFrame(internalFrame.getAppID());
        }
        else
        {
          ApplicationLauncher.getAppLauncher().updateMDIFrame(null);
        }
      }
    });
    SwingUtilities.invokeLater(new Runnable()
    {

      @Override
      public void run()
      {
        // Skip if this load belongs to a previous login.
        if (ModuleManager.getAfterLoadThread() == null)
        {
          LOGGER.debug("Previous login event so no need to execute failprocess");
          return;
        }
        FrameworkUtilities.getMainFrame().getGlassPane().setVisible(false);
        // Releases the glass pane and clears the crash flag even when the first task returned
        // early because the client was exiting; this task only checks for a stale login.
        Main.instance().getModuleManager().setHasCrashedApp(false);
      }
    });
    LOGGER.debug("Launching Application "+appId+" failed.");
  }
  
  /**
   * Sets the internal frame
   * @param data
   *          It is a ApplicationData. It is Application Data
   * @param appId
   *          It is a String. It is App Id
   * @return InternalFrame
   *           Returns internalFrame storing application information
   * 
   */
  static InternalFrame createAppInternalFrame(final ApplicationData data,final String appId)
  {
    
    InternalFrame appFrame = new InternalFrame(appId)
    {
      private static final long serialVersionUID = 1L;
      /**
       * This method closes the internal frame, resets the cursor
       * and clears the window reference in the application data.
       */
      @Override
      public void dispose()
      {
        // Clears the data's reference after disposing, so the next getWindow call builds a fresh
        // frame.
        super.dispose();
        setCursor(Cursor.getDefaultCursor());
        data.setWindowNull();
      }
      
      /**
       * This method closes the full screen mode.
       */
      @Override
      protected void closeFullScreen()
      {
        /* Full screen is not closed while the empty application frame is being disposed */
        if(!ApplicationLauncher.getAppLauncher().isAppEmptyFrameDisposing()){
          super.closeFullScreen();
        }
      } 
    };
    Application app = ApplicationManager.getInstance().getApplication(appId);
    JPanel demoPanel = new JPanel(new GridBagLayout());
    int headSize = 26;
    int textSize = 16;
    int headTopInset = 22;
    int leftInset = 38;
    int bottomInset = 0;
    int rightInset = 0;
    int textTopInset = 17;
    int panelWidth=800;
    int panelHeight=800;
    demoPanel.setSize(panelWidth, panelHeight);
   
    /* Adding Headings to the JPanel */
    MultilineLabel header = new MultilineLabel();
    // A null application is allowed here: the labels and title fall back to empty text.
    if(null != app){
      header.setText(app.getBlankName());
    }  
    else
    {
      header.setText("");
    }
    Font headerFont = header.getFont();
    headerFont = headerFont.deriveFont(Font.BOLD, (float) headSize);
    header.setFont(headerFont); 
    
    /* Adding Text to the JPanel */
    MultilineLabel text = new MultilineLabel();
    if(null != app){
      text.setText(app.getBlankDesc());
    }  
    else
    {
      text.setText("");
    }
    Font font = text.getFont();
    font = font.deriveFont(Font.PLAIN , (float) textSize);    
    text.setFont(font);
    
    /* To store the constraints of JPanel */
    GridBagConstraints gbConst = new GridBagConstraints();
    gbConst.gridx =0;
    // The header sits in row 0 with no weight, so the extra space goes to the text row.
    gbConst.gridy =0;
    gbConst.weightx = 0;
    gbConst.fill = GridBagConstraints.HORIZONTAL;
    gbConst.anchor = GridBagConstraints.FIRST_LINE_START;    
    gbConst.insets = new Insets(headTopInset, leftInset, bottomInset, rightInset);
    demoPanel.add(header, gbConst);  
    gbConst.gridx =0;
    gbConst.gridy =1;
    gbConst.weightx = 1;
    // The text row takes all extra width and height and spans 10 rows. With FIRST_LINE_START
    // anchoring, both labels stay pinned to the top left; both are indented 38 px from the left
    // edge.
    gbConst.weighty = 1;
    gbConst.fill = GridBagConstraints.HORIZONTAL;
    gbConst.anchor = GridBagConstraints.FIRST_LINE_START;    
    gbConst.insets = new Insets(textTopInset, leftInset, bottomInset, rightInset);
    gbConst.gridheight = 10;  
    demoPanel.add(text,gbConst); 
    appFrame.add(demoPanel);    
    /* Sets the application frame name for blank window */
    appFrame.setName("empty internal frame");
    if(null != app){      
      appFrame.setTitle(app.getName());
      String helpKey =app.getDefaultHelpKey();
      if(null!=helpKey)
      {
        // A help key is bound only when the application defines a default one.
        HelpManager.getInstance().enableHelpKey(appFrame, helpKey); 
      }
    }
     else
     {
       appFrame.setTitle("");
     }
    return appFrame;
  }
}
