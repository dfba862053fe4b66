/*
 * Holds the text field in which the user edits the main window title, bounded to 1 to 1024
 * characters and placed at the top of the panel. On each key release the trimmed text is compared
 * with the main frame's current title, and the owning WindowSetting is told whether the setting
 * has changed. WindowSetting reads and writes titleField directly when applying, exiting,
 * reinitializing or processing its initialization message. Layout errors are logged and not
 * rethrown.
 */
package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Main Setting Panel for the Main Window.
 */
public class WindowSettingPanel extends JPanel {
    /** For Serialization. */
    private static final long serialVersionUID = 1L;

    /** Logger */
    private static final IviewLoggerProxy LOGGER=IviewLoggerProxy.getLogger(WindowSettingPanel.class, "IVIEW");

    /**
     * Passed with the minimum as the length bounds of the character input field.
     */
    private static final int TITLE_MAX_LENGTH = 1024;
    private static final int TITLE_MIN_LENGTH = 1;

    /** The titleField of windows. */
    CharInputTextField titleField =
            new CharInputTextField(TITLE_MIN_LENGTH, TITLE_MAX_LENGTH, "");

    /** Setting panel manager. */
    private transient WindowSetting panelManager = null;
    /** Panel for title components. */
    private JPanel windowTitlePanel = new JPanel();

    /**
     * Default constructor.
     */
    public WindowSettingPanel() {
        // Builds the panel with no settings manager attached.
        this(null);
    } // WindowSettingPanel

    /**
     * Construct with a reference to panel manager.
     *
     * @param windowSetting The panel manager who manages this panel.
     */
    public WindowSettingPanel(WindowSetting windowSetting) {
        // Any layout failure is wrapped and then logged here, so construction never throws and the
        // panel may be left partly laid out.
        try{
            try{
                panelManager = windowSetting;
                jbInit();
            }catch (Exception excep){
                throw new ImapClientException(excep);
            }
        }catch (ImapClientException ex){
            LOGGER.error(ex.getMessage(), ex);
        }
    } //WindowSettingPanel

    /**
     * Layout widgets on panel.
     *
     * @exception ImapClientException if any error occurs.
     */
    private void jbInit() throws ImapClientException {
        try{
            windowTitlePanel.setLayout(new BorderLayout(12, 6));
            windowTitlePanel.add(titleField, BorderLayout.NORTH);

            this.setLayout(new BorderLayout());

            this.add(windowTitlePanel, BorderLayout.NORTH);

            this.setBorder(new EmptyBorder(12, 12, 12, 12));

            //sets listener
            titleField.addKeyListener(new KeyAdapter() {
                        // The text is trimmed before comparing, as apply() trims it too: typing
                        // "Title " while the title is "Title" counts as unchanged.
                        public void keyReleased(KeyEvent event) {
                            if(ResourceUtil.areEquals(titleField.getText().trim(),((MDIFrame)FrameworkUtilities.getMainFrame()).getMDITitle())){
                                // notifyChange sends the previous flag OR'd with this one, so the
                                // first revert still reports a change and the next key release
                                // reports none.
                                panelManager.notifyChange(false);
                            }else{
                                panelManager.notifyChange(true);
                            }
                        }
                    });
        }catch (Exception e){
            throw new ImapClientException(e);
        }
    } // jbInit
} // class WindowSettingPanel
