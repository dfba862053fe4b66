/*
 * Runs a modal dialog that collects a name, description, icon path and background image path for a
 * new dynamic workbench button, then turns them into a DescContainer. The constructor calls
 * jbInit, which builds the four input rows and the Create/Cancel buttons. A document listener on
 * the name field enables Create only while the trimmed name is non-empty. Create checks the name
 * against the WorkbenchManager, stores the built container in benchDesc and disposes the dialog.
 * Cancel and window close set benchDesc to null, so after the modal dialog returns,
 * getWorkbenchButtonDesc is non-null only when Create succeeded.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Create Workbench dialog
 * 
 */
public class CreateWorkbenchDialog extends JDialog {

    private static final long serialVersionUID = -840738711197953853L;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(CreateWorkbenchDialog.class, "IVIEW"); //$NON-NLS-1$
    
    /**
     * Localized strings are taken from the bundle WelcomeUtilities exposes, so every label and
     * message in this dialog uses the same resource keys as the welcome page.
     */
    private static ResourceBundle res = WelcomeUtilities.res;

    private final static int DIALOG_WIDTH = 330;
    private final static int DIALOG_HEIGHT = 200;
    /**
     * Width and height given to the Create and Cancel buttons; COMPONENT_HEIGHT is also the row
     * height of every label and text field.
     */
    private final static int COMPONENT_WIDTH = 80;
    private final static int COMPONENT_HEIGHT = 21;
    private final static int LABEL_WIDTH = 78;
    /**
     * Width of the name and description fields; the read-only icon and background fields use
     * TEXT_WIDTH - 25 (185) to leave room for their 20-pixel "..." button and spacer.
     */
    private final static int TEXT_WIDTH = 210;
    /**
     * Maximum length passed to both CharInputTextField instances; the name uses MIN_TEXT_LENGTH
     * (1) and the description MIN_TEXT_LENGTH_DES (0) as their minimum.
     */
    private final static int MAX_TEXT_LENGTH = 127;
    private final static int MIN_TEXT_LENGTH_DES = 0;
    private final static int MIN_TEXT_LENGTH = 1;

    private CharInputTextField nameText = null;
    /**
     * Characters handed to the name field through setInvalidChars; the description field gets no
     * such set.
     */
    private String invalidStr = "*\"?/|<>"; //$NON-NLS-1$
    private CharInputTextField descriptionText = null;
    private JTextField iconText = null;
    private JTextField backgroundText = null;
    /**
     * Result of the dialog: null until Create passes the duplicate check, and set back to null by
     * Cancel or by closing the window.
     */
    private DescContainer benchDesc = null;
    /**
     * Kept as a field because validateName enables and disables it on each edit of the name.
     */
    private JButton btnCreate = null;
    /**
     * Used only by createWorkbenchButtonDesc to reject a name that already has a workbench button.
     */
    private transient WorkbenchManager wbManager = null;

    /**
     * Constructor
     * 
     * @param owner
     *            owner window
     * @param dynamicIds
     *            valid ids for dyanmic workbench buttons
     * @param manager
     *            WorkbenchManager
     */
    public CreateWorkbenchDialog(Window owner, ArrayList<String> dynamicIds, WorkbenchManager manager) {
        // The owner is passed to JDialog so the modal dialog blocks input to that window while it
        // is shown.
        super(owner);
        this.wbManager = manager;
        this.setModal(true);
        this.setTitle(res.getString("Create_Workbench")); //$NON-NLS-1$

        // jbInit builds every field that the listeners and createWorkbenchButtonDesc later read,
        // so it must run before the dialog is shown.
        this.jbInit();
        HelpManager helpMgr = HelpManager.getInstance();
        helpMgr.enableHelpKey(this.getRootPane(), "iVIEW.WelcomePage.CreateWorkbenchDialog"); //$NON-NLS-1$
    }

    private void jbInit() {
        // pack() below resizes the dialog to its components' preferred sizes after both panels are
        // added. Centering runs last so it uses the packed size.
        this.setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        JPanel inputPanel = createInputPanel();

        JPanel btnPanel = createButtonPanel();

        this.getContentPane().add(inputPanel, BorderLayout.CENTER);
        this.getContentPane().add(btnPanel, BorderLayout.SOUTH);

        this.setResizable(false);
        this.pack();

        ScreenToolKit.centerLocateToScreen(this);
    }

    private JPanel createInputPanel() {
        // Stacks the name, description, icon and background rows in one column at grid rows 0 to
        // 3. Only the name row has weighty 0, so any extra height is shared by the three lower
        // rows. The first row gets a 12-pixel top inset and the others 5.
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setName("Workbench_Link_Dlg_panel"); //$NON-NLS-1$
        inputPanel.add(getNamePanel(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 12), 0, 0));

        inputPanel.add(getDescriptionPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 12), 0, 0));

        inputPanel.add(getIconPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 12), 0, 0));

        inputPanel.add(this.getBackgroundPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 12), 0, 0));
        return inputPanel;
    }

    /**
     * Builds the background row: a read-only text field prefilled with getDefaultImage and a "..."
     * button. The button is the only way to change the value.
     */
    private Component getBackgroundPanel() {
        JLabel backLbl = new JLabel(res.getString("CreateBench_Dialog_bacground"));//$NON-NLS-1$
        backLbl.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        backLbl.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        backLbl.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));

        String background = getDefaultImage();
        this.backgroundText = new JTextField(background);
        this.backgroundText.setName("Workbench_Dialog_iconText");//$NON-NLS-1$
        this.backgroundText.setMinimumSize(new Dimension(TEXT_WIDTH - 25, COMPONENT_HEIGHT));
        this.backgroundText.setPreferredSize(new Dimension(TEXT_WIDTH - 25, COMPONENT_HEIGHT));
        this.backgroundText.setMaximumSize(new Dimension(TEXT_WIDTH - 25, COMPONENT_HEIGHT));
        this.backgroundText.setEditable(false);

        JPanel backPanel = new JPanel();
        backPanel.add(backLbl);
        backPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        backPanel.add(this.backgroundText);
        backPanel.setLayout(new BoxLayout(backPanel, BoxLayout.X_AXIS));

        JButton backchooserBtn = new JButton("..."); //$NON-NLS-1$
        backchooserBtn.setPreferredSize(new Dimension(20, 20));
        backchooserBtn.setMaximumSize(new Dimension(20, 20));
        backchooserBtn.setMinimumSize(new Dimension(20, 20));
        backchooserBtn.setName("Workbench_Dialog_iconchooserBtn"); //$NON-NLS-1$
        backchooserBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The chooser opens at the current path. A null or empty result, such as a
                // cancelled chooser, leaves the field and its tooltip unchanged.
                String fileName = WelcomeUtilities.showFileChooser(CreateWorkbenchDialog.this.backgroundText.getText());
                if (null != fileName && fileName.length() > 0) {
                    CreateWorkbenchDialog.this.backgroundText.setText(fileName);
                    CreateWorkbenchDialog.this.backgroundText.setToolTipText(fileName);
                }
            }
        });

        backPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        backPanel.add(backchooserBtn);
        return backPanel;
    }

    /**
     * get the file path of the configured welcome image. If it cannot be resolved then return an empty string
     * @return default image file path
     */
    protected String getDefaultImage() {
        // Starts as an empty string and is reset to an empty string on any failure, so callers
        // never receive null.
        String filePath = ""; //$NON-NLS-1$
        try {
            try {
                // The icon description is parsed as a URL. For example "file:/opt/app/welcome.png"
                // gives the path "/opt/app/welcome.png", which is canonicalized only if the file
                // exists. An opaque URL such as a "jar:" one gives a null path, and the field
                // stays empty.
                ImageIcon icon = ConfigUtilities.getWelcomeImage();
                URL url = new URL(icon.getDescription());
                String urlPath = url.toURI().getPath();
                if (null != urlPath) {
                    File file = new File(urlPath);
                    if (file.exists()) {
                        filePath = CommonUtil.getCanonicalizedPath(file);
                    }
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException e) {
            filePath = ""; //$NON-NLS-1$
        }
        return filePath;
    }

    /**
     * Reads the whole document text on every insert, remove or attribute change of the name field.
     * Create is enabled only if the trimmed text is non-empty, so "   " keeps it disabled.
     */
    private void validateName(DocumentEvent documentEvent) {
        Document document = documentEvent.getDocument();
        String nameStr = null;
        try {
            nameStr = document.getText(0, document.getLength());
        } catch (BadLocationException ex) {
            LOGGER.trace(ex.getMessage(), ex);
        }
        boolean enable = (null != nameStr && nameStr.trim().length() > 0);
        this.btnCreate.setEnabled(enable);
    }

    private JPanel createButtonPanel() {

        JPanel btnPanel = new JPanel();
        btnPanel.setName("Workbench_Link_Dlg_btn_panel"); //$NON-NLS-1$
        JPanel btnCreatePanel = new JPanel();
        JPanel btnTestPanel = new JPanel();

        this.btnCreate = new JButton(res.getString("TreeDialog_Create")); //$NON-NLS-1$
        btnCreate.setMnemonic('C');
        this.btnCreate.setName("Workbench_Link_Dlg_Create_Btn"); //$NON-NLS-1$
        this.btnCreate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                createWorkbenchButtonDesc();
            }
        });
        this.btnCreate.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
        btnCreate.setEnabled(false);

        JButton btnCancel = new JButton(res.getString("TreeDialog_Cancel")); //$NON-NLS-1$
        btnCancel.setName("Workbench_Link_Dlg_CANCEL_Btn"); //$NON-NLS-1$
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Clearing benchDesc first makes a cancelled dialog report null even if it had
                // been filled earlier.
                CreateWorkbenchDialog.this.benchDesc = null;
                CreateWorkbenchDialog.this.removeAll();
                dispose();
            }
        });

        // Closing from the title bar follows the same path as Cancel, so both ways out without
        // Create give the same null result.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                CreateWorkbenchDialog.this.benchDesc = null;
                CreateWorkbenchDialog.this.removeAll();
                dispose();
            }
        });
        btnCancel.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
        FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
        flowLayout.setHgap(11);
        btnCreatePanel.setLayout(flowLayout);
        btnCreatePanel.add(this.btnCreate);
        btnCreatePanel.add(btnCancel);
        GridBagLayout layout = new GridBagLayout();
        btnPanel.setLayout(layout);
        // Column 0 holds an empty panel with weightx 1.0 beside the button panel in column 1. Both
        // share the spare width, and the FlowLayout.RIGHT inside the button panel keeps Create and
        // Cancel against the right edge.
        btnPanel.add(btnTestPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 17, 7, 12), 0, 0));
        btnPanel.add(btnCreatePanel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_END,
                GridBagConstraints.HORIZONTAL, new Insets(5, 17, 7, 8), 0, 0));
        ScreenToolKit.setDefaultButtons(this.btnCreate, btnCancel);
        return btnPanel;
    }

    /**
     * Create a new Custom Workbench Button DescContainer
     */
    protected void createWorkbenchButtonDesc() {
        // Only the name is trimmed. The same trimmed value is used for the duplicate check and
        // stored in the container, while description, icon and background are passed as typed.
        String wbName = this.nameText.getText().trim();

        // On a duplicate name an information message is shown and the dialog stays open with
        // benchDesc unchanged, so the user can edit the name and try again.
        if (this.wbManager.isWorkBenchButtonExist(wbName)) {
            String errorMsg = res.getString("Workbench_Button_Exist");//$NON-NLS-1$
            OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), errorMsg,
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            this.benchDesc = getWbenchDesc(wbName, this.descriptionText.getText(), this.iconText.getText(),
                    this.backgroundText.getText());
            // Dispose runs only after benchDesc is set, so the caller resumes with the new
            // container available.
            this.dispose();
        }

    }

    /**
     * Get a Dynamic Custom Workbench Button DescContainer
     * 
     * @return DescContainer
     */
    public DescContainer getWorkbenchButtonDesc() {
        return benchDesc;
    }

    /**
     * create DescContainer
     * 
     * @param name
     *            workbench button name
     * @param description
     *            workbench button description
     * @param icon
     *            workbench button icon
     * @param background
     *            workbench background image
     * @return DescContainer
     */
    private DescContainer getWbenchDesc(String name, String description, String icon, String background) {
        // Builds a CommStyleInfo, then an area container, then a "workbenchsetting" container,
        // then one container keyed by a fresh workbench id. The seven parameters are set on that
        // last container.
        CommStyleInfo info = new CommStyleInfo();

        AreaDescContainer areaDescContainer = new AreaDescContainer();
        DescContainer descContainer = new DescContainer("workbenchsetting"); //$NON-NLS-1$

        // get a unique workbench ID
        String workbenchId = this.getUniqueWorkbenchId();
        DescContainer desc = new DescContainer(workbenchId);
        desc.setParasItem("name", name, true); //$NON-NLS-1$
        desc.setParasItem("description", description, true); //$NON-NLS-1$
        desc.setParasItem("icon", icon, true); //$NON-NLS-1$
        // Marks the entry as dynamic and selected with the string "true". The serial number is
        // Integer.MAX_VALUE as text, "2147483647".
        desc.setParasItem("dynamic", "true", true); //$NON-NLS-1$ //$NON-NLS-2$
        desc.setParasItem("background", background, true); //$NON-NLS-1$
        desc.setParasItem("serialnumber", Integer.MAX_VALUE + "", true); //$NON-NLS-1$ //$NON-NLS-2$
        desc.setParasItem("isSelected", "true", true); //$NON-NLS-1$ //$NON-NLS-2$
        descContainer.addDescContainer(desc);
        areaDescContainer.addDescContainer(descContainer);
        info.addAreaDescContainer(areaDescContainer);
        // The returned container is looked up through index 0 at each level of the tree built
        // above, which is where desc was added.
        return info.getAreaDescContainer(0).getDescContainer(0).getDescContainer(0);
    }

    private String getUniqueWorkbenchId() {
        // The id is the fixed prefix plus a random UUID, for example "_dynamic_iview_workbench_"
        // followed by 36 characters. It relies on UUID randomness and is not compared with
        // existing ids.
        UUID uid = UUID.randomUUID();
        String nextWbenchId = "_dynamic_iview_workbench_" + uid.toString(); //$NON-NLS-1$
        return nextWbenchId;
    }

    private JPanel getNamePanel() {
        JLabel nameLbl = new JLabel(res.getString("ExecutableLink_Dialog_Name")); //$NON-NLS-1$
        nameLbl.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        nameLbl.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        nameLbl.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        // Minimum length 1 and maximum 127 mark the name as required. The red star from
        // getStarMarkLabel is added after the field in the same row.
        this.nameText = new CharInputTextField(MIN_TEXT_LENGTH, MAX_TEXT_LENGTH, ""); //$NON-NLS-1$
        nameText.setTooltipEnabled(true);
        this.nameText.setName("Workbench_Dialog_nameText"); //$NON-NLS-1$
        this.nameText.setMinimumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        this.nameText.setPreferredSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        this.nameText.setMaximumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        nameText.setInvalidChars(invalidStr);
        // All three document events go to validateName, so typing, deleting and pasting each
        // update whether Create is enabled.
        this.nameText.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent event) {
                validateName(event);
            }

            public void insertUpdate(DocumentEvent event) {
                validateName(event);
            }

            public void removeUpdate(DocumentEvent event) {
                validateName(event);
            }
        });

        JPanel panelName = new JPanel();
        panelName.setLayout(new BoxLayout(panelName, BoxLayout.X_AXIS));
        panelName.add(nameLbl);
        panelName.add(Box.createRigidArea(new Dimension(3, 1)));
        panelName.add(this.nameText);

        panelName.add(Box.createRigidArea(new Dimension(2, 1)));
        panelName.add(getStarMarkLabel());
        return panelName;
    }

    private JPanel getDescriptionPanel() {
        JLabel descriptionLabel = new JLabel(res.getString("ExecutableLink_Dialog_Description")); //$NON-NLS-1$
        descriptionLabel.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        descriptionLabel.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        descriptionLabel.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        // The minimum length of 0 lets the description stay empty. An empty string is then stored
        // under "description".
        this.descriptionText = new CharInputTextField(MIN_TEXT_LENGTH_DES, MAX_TEXT_LENGTH, ""); //$NON-NLS-1$
        descriptionText.setTooltipEnabled(true);
        this.descriptionText.setName("ExecutableLink_Dialog_descriptionText"); //$NON-NLS-1$
        this.descriptionText.setMinimumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        this.descriptionText.setPreferredSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        this.descriptionText.setMaximumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));

        JPanel descriptionPanel = new JPanel();
        descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.X_AXIS));
        descriptionPanel.add(descriptionLabel);
        descriptionPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        descriptionPanel.add(this.descriptionText);
        return descriptionPanel;
    }

    /**
     * Builds the icon row, which works like the background row: a read-only field plus a "..."
     * chooser button.
     */
    private JPanel getIconPanel() {
        JLabel iconLbl = new JLabel(res.getString("ExecutableLink_Dialog_Icon")); //$NON-NLS-1$
        iconLbl.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        iconLbl.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        iconLbl.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));

        // Default icon used when the user does not pick a file; it is a relative resource path,
        // not a checked file.
        String icon = "exresource/default_wbench_created.png"; //$NON-NLS-1$

        this.iconText = new JTextField(icon);
        this.iconText.setName("Workbench_Dialog_iconText"); //$NON-NLS-1$
        this.iconText.setMinimumSize(new Dimension(TEXT_WIDTH - 25, COMPONENT_HEIGHT));
        this.iconText.setPreferredSize(new Dimension(TEXT_WIDTH - 25, COMPONENT_HEIGHT));
        this.iconText.setMaximumSize(new Dimension(TEXT_WIDTH - 25, COMPONENT_HEIGHT));
        this.iconText.setEditable(false);

        JPanel iconPanel = new JPanel();
        iconPanel.add(iconLbl);
        iconPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        iconPanel.add(this.iconText);
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.X_AXIS));

        JButton iconchooserBtn = new JButton("..."); //$NON-NLS-1$
        iconchooserBtn.setPreferredSize(new Dimension(20, 20));
        iconchooserBtn.setMaximumSize(new Dimension(20, 20));
        iconchooserBtn.setMinimumSize(new Dimension(20, 20));
        iconchooserBtn.setName("Workbench_Dialog_iconchooserBtn"); //$NON-NLS-1$
        iconchooserBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Same rule as the background chooser: only a non-null, non-empty selection
                // replaces the path and sets its tooltip.
                String fileName = WelcomeUtilities.showFileChooser(CreateWorkbenchDialog.this.iconText.getText());
                if (null != fileName && fileName.length() > 0) {
                    CreateWorkbenchDialog.this.iconText.setText(fileName);
                    CreateWorkbenchDialog.this.iconText.setToolTipText(fileName);
                }
            }
        });

        iconPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        iconPanel.add(iconchooserBtn);
        return iconPanel;
    }

    private JLabel getStarMarkLabel() {
        // Red asterisk placed after the name field to show that the field is required.
        JLabel markLabel = new JLabel("*"); //$NON-NLS-1$
        markLabel.setForeground(Color.RED);
        return markLabel;
    }
}
