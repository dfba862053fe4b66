/*
 * Adds a background-image row to the link-modify dialog for workbench buttons, using the
 * GridBagLayout input panel from ModifyLinkDialog. The image path field is read-only and changes
 * only through the file chooser. Its starting text is kept as a baseline. When the base
 * modifyButton succeeds, the override compares the field with that baseline. On a change, it
 * writes the new path to the button and to the "background" parameter of desc, and raises the
 * modified flags. Name-uniqueness checks go to the WorkbenchManager.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog that can be called to modify a workbench link button.
 * 
 * 
 * 
 */

class WorkbenchModifyDialog extends ModifyLinkDialog
{

    private static final long serialVersionUID = 1L;

    /**
     * Holds the background path being edited. createInputPanel creates it, and modifyButton reads
     * it.
     */
    private JTextField backgroundText = null;

    /**
     * The path shown when the panel was built, or the last one saved; modifyButton sees a change
     * only when the field differs from this.
     */
    private String backgroundTextOld = "";

    /**
     * Set once a background change is saved and never cleared, so isbackgroundModified stays true
     * for the life of the dialog.
     */
    private boolean backgroundModified = false;

    private transient WorkbenchManager wbManager = null;

    /**
     * Constructes a Modify Workbench Button Dialog
     * 
     * @param imageTextButton
     *            Button to be modified
     * @param owner
     *            the frame owner for this dialog
     * @param manager
     *            the workbench manager
     */
    public WorkbenchModifyDialog(WelcomeTextButton imageTextButton, Window owner,
            WorkbenchManager manager)
    {
        super(imageTextButton, owner, res.getString("Modify_Workbench_Link"));
        // wbManager is set before init() so any override of this class reached from init already
        // sees it.
        wbManager = manager;
        init();

    }

    @Override
    protected JPanel createInputPanel()
    {
        JPanel inputPanel = super.createInputPanel();
        JPanel backgroundPane = null;
        JLabel backgroundicon;
        JButton backgroundchooserBtn;

        WorkbenchButton wbnch = (WorkbenchButton) modifiedButton;
        String backgroundStr = wbnch.getBackgroundImage();
        // A button with no background set shows its default image, so choosing that same default
        // again records no change.
        backgroundStr = (null == backgroundStr) ? wbnch.getDefaultImage() : backgroundStr;

        backgroundText = new JTextField(backgroundStr);
        backgroundText.setName("ModifyLink_Dialog_backgroundText");
        backgroundText.setMinimumSize(new Dimension(185, 21));
        backgroundText.setPreferredSize(new Dimension(185, 21));
        backgroundText.setMaximumSize(new Dimension(185, 21));
        backgroundText.getDocument().addDocumentListener(getDocumentChangeListener());
        // Not editable, so the only way to change the text is the "..." chooser.
        backgroundText.setEditable(false);

        backgroundicon = new JLabel(res.getString("CreateBench_Dialog_bacground"));
        backgroundicon.setMinimumSize(new Dimension(78, 21));
        backgroundicon.setPreferredSize(new Dimension(78, 21));
        backgroundicon.setMaximumSize(new Dimension(78, 21));

        backgroundPane = new JPanel();
        backgroundPane.add(backgroundicon);
        backgroundPane.add(Box.createRigidArea(new Dimension(3, 1)));
        backgroundPane.add(backgroundText);
        backgroundPane.setLayout(new BoxLayout(backgroundPane, BoxLayout.X_AXIS));

        backgroundchooserBtn = new JButton("...");
        backgroundchooserBtn.setPreferredSize(new Dimension(20, 20));
        backgroundchooserBtn.setMaximumSize(new Dimension(20, 20));
        backgroundchooserBtn.setMinimumSize(new Dimension(20, 20));
        backgroundchooserBtn.setName("ExecutableLink_Dialog_backgroundhooserBtn");

        backgroundchooserBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                String fileName = WelcomeUtilities.showFileChooser(backgroundText.getText());

                // A cancelled or empty choice leaves the field and the Modify button state as they
                // were.
                if (null != fileName && fileName.length() > 0)
                {
                    WorkbenchButton wbnch = (WorkbenchButton) modifiedButton;
                    backgroundText.setText(fileName);
                    backgroundText.setToolTipText(wbnch.getBackgroundImage());
                    setModifyButtonEnabled(true);
                }
            }
        });

        // The baseline is taken after the field is filled, so opening the dialog never counts as a
        // change.
        backgroundTextOld = backgroundText.getText();

        backgroundPane.add(Box.createRigidArea(new Dimension(3, 1)));
        backgroundPane.add(backgroundchooserBtn);

        // Placed at grid row 3, spanning one cell and stretched horizontally.
        inputPanel.add(backgroundPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,
                        12, 0, 12), 0, 0));

        return inputPanel;
    }

    @Override
    protected boolean modifyButton()
    {
        // When the base class rejects the edit, the background is not applied either.
        boolean success = super.modifyButton();
        if (!success)
        {
            return false;
        }
        String background = backgroundText.getText();

        if (!ResourceUtil.areEquals(backgroundTextOld, background))
        {
            WorkbenchButton wbnch = (WorkbenchButton) modifiedButton;
            wbnch.setBackgroundImage(background);
            desc.setParasItem("background", background, true);
            // Resetting the baseline means a second call with the same text records no new change.
            backgroundTextOld = background;

            buttonModified = true;
            backgroundModified = true;
        }

        return true;
    }

    /**
     * Name clashes are checked against the manager's set of workbench buttons.
     */
    protected boolean isButtonExist(String newButtonName)
    {
        return wbManager.isWorkBenchButtonExist(newButtonName);
    }

    protected String getButtonExistMsg()
    {
        return res.getString("Workbench_Button_Exist"); //$NON-NLS-1$
    }

    protected final boolean isbackgroundModified()
    {
        return backgroundModified;
    }

}
