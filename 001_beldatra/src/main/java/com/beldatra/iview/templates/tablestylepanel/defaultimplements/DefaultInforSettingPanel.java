/*
 * Builds a settings panel holding three labelled check boxes, which are created when the fields
 * are initialised and set up and added in the constructor. A failure while building is wrapped and
 * logged, not thrown. prepareSettings and setDefaultSettings are empty, so this panel neither
 * reads nor resets the check boxes.
 */
package com.beldatra.iview.templates.tablestylepanel.defaultimplements;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.tablestylepanel.AbstractInforSettingPanel;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.swing.JCheckBox;

/**
 * default information panel's Setting Panel
 * 
 */
public class DefaultInforSettingPanel extends AbstractInforSettingPanel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultInforSettingPanel.class,
                    "IVIEW"); //$NON-NLS-1$

    /**
     * Field initialisers run before the constructor body, so jbInit finds all three boxes already
     * created.
     */
    private JCheckBox jCheckBox1 = new JCheckBox();

    private JCheckBox jCheckBox2 = new JCheckBox();

    private JCheckBox jCheckBox3 = new JCheckBox();

    /**
     * Default constructor.
     */
    public DefaultInforSettingPanel() {
        super();
        // The inner catch wraps any exception as ImapClientException and the outer one logs it, so
        // constructing the panel never throws.
        try {
            try {
                jbInit();
            } catch (Exception exp) {
                throw new ImapClientException(exp);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Sets up the check boxes and adds them to the panel.
     * 
     * @throws ImapClientException
     */
    private void jbInit() throws ImapClientException {
        try {
            jCheckBox1.setText("jCheckBox1"); //$NON-NLS-1$
            jCheckBox1.setName("DefaultInforSettingPanel_jCheckBox1"); //$NON-NLS-1$
            jCheckBox2.setText("jCheckBox2"); //$NON-NLS-1$
            jCheckBox2.setName("DefaultInforSettingPanel_jCheckBox2"); //$NON-NLS-1$
            jCheckBox3.setText("jCheckBox3"); //$NON-NLS-1$
            jCheckBox3.setName("DefaultInforSettingPanel_jCheckBox3"); //$NON-NLS-1$
            // Added with a null constraint, in order one to three, through the panel's layout
            // manager.
            add(jCheckBox1, null);
            add(jCheckBox2, null);
            add(jCheckBox3, null);
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * Empty here, so no check box state is read.
     */
    public void prepareSettings() {

    }

    /**
     * Empty here, so the check boxes keep whatever state they have.
     */
    public void setDefaultSettings() {

    }
}
