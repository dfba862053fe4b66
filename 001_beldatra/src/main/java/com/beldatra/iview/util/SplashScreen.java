/*
 * Shows a splash image centred on screen as soon as it is constructed, optionally with launch text
 * drawn over it, inside a raised bevel border with a wait cursor. The window is owned by a fresh,
 * never-shown JFrame. close() hides the splash on the event dispatch thread and disposes that
 * owner, which also disposes the splash window it owns. Two keys in the product resource bundle
 * decide whether text is drawn.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class SplashScreen extends JWindow
{

    private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy
            .getLogger(SplashScreen.class, "IVIEW");
    
    private static final String DRAWTEXT_ENABLE = "SplashScreen_DrawText_enable";
    private static final String DRAWTEXT_CONFIGFILE = "SplashScreen_DrawText_ConfigFile";
    private static final String DESC_NAME = "launchtext";
    
    public SplashScreen(ImageIcon coolPicture)
    {
        // A private owner frame is made so that close() can dispose it without touching any other
        // window.
        super(new JFrame());
        this.setName("SplashScreen");
        JPanel panelForBorder = new JPanel(new BorderLayout());
        panelForBorder.paintImmediately(panelForBorder.getVisibleRect());
        panelForBorder.setLayout(new BorderLayout());
        panelForBorder
            .add(new JLabel(getDrawTxtImageIcon(coolPicture)), BorderLayout.CENTER);
        
        panelForBorder.setBorder(new BevelBorder(BevelBorder.RAISED));
        getContentPane().add(panelForBorder);
        pack();
        // pack() must run before centring so the screen position is computed from the final window
        // size.
        ScreenToolKit.centerLocateToScreen(this);
        getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The glass pane's cursor only shows while the glass pane is visible; this puts the wait
        // cursor over the whole splash.
        getGlassPane().setVisible(true);
        this.setVisible(true);
    }
    
    public void close()
    {
        try
        {
            try
            {
                // Blocks the caller until the window is hidden and disposed. invokeAndWait may not
                // be called from the event dispatch thread itself, and any checked failure here is
                // wrapped and only logged, never passed to the caller.
                SwingUtilities.invokeAndWait(new CloseSplashScreen());
            }
            catch(Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException e)
        { 
            LOGGER.error(e.getMessage(), e);
        }
    }
    
    private ImageIcon getDrawTxtImageIcon(ImageIcon imageIcon)
    {
        String enable =
                CommonUtil.getResString(Main.getProductResourceBundle(), DRAWTEXT_ENABLE);
        String configFile =
                CommonUtil.getResString(Main.getProductResourceBundle(), DRAWTEXT_CONFIGFILE);
        // Text is drawn only when the enable value is exactly "true" after trimming and a
        // non-blank config file is named. For example, "TRUE", "yes", a null value or a blank file
        // name all leave the image plain.
        if(null != enable && "true".equals(enable.trim()) && null != configFile && configFile.trim().length() > 0)
        {
            // The config file and the launchtext description name are handed to addText2Image,
            // which returns a new icon; the icon passed in is left as it is.
            return ScreenToolKit.addText2Image(imageIcon.getImage(), configFile, DESC_NAME);
        }
        
        return imageIcon;
    }
    
    private final class CloseSplashScreen implements Runnable
    {
        public void run()
        {
            // Disposing the owner frame also disposes the windows it owns, so this one call
            // releases both the splash and its hidden frame.
            SplashScreen.this.setVisible(false);
            ((Window) SplashScreen.this.getParent()).dispose();
        }
    }
}
