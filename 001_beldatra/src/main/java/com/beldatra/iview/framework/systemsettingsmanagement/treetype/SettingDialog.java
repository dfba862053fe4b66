package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import com.cloudsopa.external.websocket.MessageSenderManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The preferences dialog; all of its content and buttons belong to the SettingDialogPanel.
 */
public class SettingDialog extends JDialog
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SettingDialog.class,
            "IVIEW");
    private SettingDialogPanel panel = new SettingDialogPanel();

    /**
     * Constructor for the SettingDialog.
     *
     * @param parent a parent frame.
     */
    public SettingDialog(JFrame parent)
    {
        super(parent);
        setupDialog();
    }

    public SettingDialogPanel getSettingDalogPanel()
    {
        return panel;
    }

    /**
     * Set up the preference setting dialog information, such as its size.
     */
    private void setupDialog()
    {
    	setSize(680,510);
        // The dialog is hidden on close, not disposed, so the same instance can be shown again.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        
        setContentPane(panel);
    }

    
    /**
     * Update the setting panel with the panel of the old dialog.
     * 
     * @param old the old setting dialog.
     */
    public void updateSettingPanel(SettingDialog old)
    {
        // The new dialog takes over the old panel, and the new tree's renderer and selection model
        // are moved onto the old tree so it follows the current look and feel.
        SettingDialogPanel oldPanel = old.getSettingDalogPanel();

        oldPanel.getTree().setCellRenderer(panel.getTree().getCellRenderer());
        oldPanel.getTree().setSelectionModel(panel.getTree().getSelectionModel());
        panel = oldPanel;
        setContentPane(panel);

        setTitle(old.getTitle());
        // Resizing is turned off every time the panel is moved across.
        setResizable(false);	
        setModal(old.isModal());
        // The moved panel was styled under the previous look and feel, so the whole component tree
        // is updated.
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Set the given title to the description label in the setting dialog.
     *
     * @param title the given title.
     */
    public void setDescription(String title)
    {
        panel.setDescription(title);
    }

    /**
     * Get the description from the description label.
     *
     * @return the description of the label.
     */
    public String getDescription()
    {
        return panel.getDescription();
    }

    /**
     * Refresh the setting panel with the given component.
     *
     * @param comp the new component of the setting panel.
     */
    public void refreshSettingPanel(JComponent comp)
    {
        panel.refreshSettingPanel(comp);
    }

    /**
     * Get the tree that displays the names of available setting categories.
     *
     * @return a <code>JTree</code>
     */
    public JTree getTree()
    {
        return panel.getTree();
    }

    /**
     * Get the OK button.
     *
     * @return JButton the OK <code>JButton</code>
     */
    public JButton getOKButton()
    {
        return panel.getOKButton();
    }


    /**
     * Get the Apply button.
     *
     * @return JButton the Apply <code>JButton</code>
     */
    public JButton getApplyButton()
    {
        return panel.getApplyButton();
    }

    /**
     * Get the Cancel button.
     *
     * @return JButton the Cancel <code>JButton</code>
     */
    public JButton getCancelButton()
    {
        return panel.getCancelButton();
    }

     public final JPanel getSettingPanelWithDescr(final JPanel settingPanel, final String descr)
     {
        return panel.getSettingPanelWithDescr(settingPanel, descr);
     }

    public final String getTitleDescription(int descriptionType)
    {
        return panel.getTitleDescription(descriptionType);
    }

    public void cleanupWhileOSGIExit() {
    	panel.cleanupWhileOSGIExit(); 
    }
    
    /**
     * Every hide, including closing through the window, also tells the smart bar to close its
     * matching tab.
     */
    @Override
    public void setVisible(boolean isVisible)
    {
    	super.setVisible(isVisible);
    	if(!isVisible) { 
    		notifySmartTabToClose();
    	}
    }

	private void notifySmartTabToClose() 
	{ 
		// The payload is a fixed JSON string; funId names which tab the receiver should close.
		final String content = "{\"funId\":\"iview mfrm system setting\",\"closeGuiTab\":\"true\"}";
		LOGGER.trace("Closing smart tab of preference dialog");
		MessageSenderManager.getInstance().getSender().sendMessage(content, "CloseSmartBarTab");
	}
}
