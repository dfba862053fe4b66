/*
 * Builds a bordered panel with two buttons and registers them with the base class under the
 * command keys "ok" and "concel". The constructor only hands the owner to the base class, so init
 * must run before the buttons exist; until then both fields stay null. Any failure while building
 * the layout is wrapped and logged rather than thrown. destroy removes the same two keys again.
 */
package com.beldatra.iview.templates.tablestylepanel.defaultimplements;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.tablestylepanel.AbstractControlPanel;
import com.beldatra.iview.templates.tablestylepanel.TableStylePanel;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class DefaultControlPanel extends AbstractControlPanel {

    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultControlPanel.class, "IVIEW"); //$NON-NLS-1$

    private JButton okButton = null;

    private JButton cancelButton = null;

    /**
     * Creates no components, so init is still needed to build and register the buttons.
     */
    public DefaultControlPanel(TableStylePanel owner) {
        super(owner);
    }

    /*
     * Builds the buttons and registers them as command buttons.
     */
    public void init() {
        // The inner catch wraps any exception as ImapClientException and the outer one logs it, so
        // init never throws to its caller.
        try {
            try {
                jbInit();
            } catch (Exception exptn) {
                throw new ImapClientException(exptn);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }

        // Runs after jbInit so the buttons being registered are the ones just created.
        regCommandButton(okButton, "ok"); //$NON-NLS-1$
        regCommandButton(cancelButton, "concel"); //$NON-NLS-1$
    }

    /*
     * Unregisters the command buttons.
     */
    public void destroy() {
        // The keys must match the ones used in init exactly, or those registrations are not
        // removed.
        super.unRegCommandButton("ok"); //$NON-NLS-1$
        super.unRegCommandButton("concel"); //$NON-NLS-1$
    }

    /**
     * Creates the buttons and lays out the panel.
     * 
     * @throws ImapClientException
     */
    private void jbInit() throws ImapClientException {
        try {
            okButton = new JButton();
            cancelButton = new JButton();
            okButton.setText("OK"); //$NON-NLS-1$
            okButton.setName("DefaultControlPanel_okButton"); //$NON-NLS-1$
            cancelButton.setText("Concel"); //$NON-NLS-1$
            cancelButton.setName("DefaultControlPanel_cancelButton"); //$NON-NLS-1$
            // The null constraint adds each button through the panel's current layout manager, in
            // the order OK then cancel.
            setBorder(BorderFactory.createEtchedBorder());
            add(okButton, null);
            add(cancelButton, null);
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

}
